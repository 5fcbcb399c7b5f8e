package com.valdabex.wdsc.frame.onvif.parsers.base;

import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The Class OnvifParser provides the base for Onvif's parsers. A parser takes an OnvifResponse as
 * input, parses it and returns an object of type T{@link T}.
 * 
 */
public abstract class OnvifParser<T> {

	public static final String TAG = OnvifParser.class.getSimpleName();

	/** The xml factory. */
	private XmlPullParserFactory xmlFactory;

	/** The xpp. */
	private XmlPullParser xpp;

	protected int eventType;

	/**
	 * If creation fails, the error is only printed and the factory and parser stay null.
	 */
	protected OnvifParser() {
		{
			try {
				xmlFactory = XmlPullParserFactory.newInstance();
				// Needed so getName returns local names without the tds: prefix.
				xmlFactory.setNamespaceAware(true);
				xpp = xmlFactory.newPullParser();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the.
	 * 
	 * @param response
	 *            the response
	 * @return the t
	 */
	public abstract T parse(OnvifResponse response);

	protected XmlPullParserFactory getXmlFactory() {
		return xmlFactory;
	}

	protected void setXmlFactory(XmlPullParserFactory xmlFactory) {
		this.xmlFactory = xmlFactory;
	}

	protected XmlPullParser getXpp() {
		return xpp;
	}
}
