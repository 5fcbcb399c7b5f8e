package com.valdabex.wdsc.frame.soap;

import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;
import com.burgstaller.okhttp.digest.fromhttpclient.BasicHeaderValueFormatter;
import com.burgstaller.okhttp.digest.fromhttpclient.BasicNameValuePair;
import com.burgstaller.okhttp.digest.fromhttpclient.NameValuePair;
import com.burgstaller.okhttp.digest.fromhttpclient.UnsupportedDigestAlgorithmException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

import com.valdabex.wdsc.common.uitls.MD5;

/**
 * Keeps per-instance state (last nonce, request counter, client nonce) that createDigestHeader
 * advances on every call, while the static helpers compute MD5 digests without touching any of
 * that state.
 */
public class Digests{

	 private  String digestA1;
	 private  String digestA2;
	 private  String cnonce;
	 /**
	  * The server nonce from the previous call: a repeat of it increments nonceCount, while a new
	  * one resets the counter to 1 and discards cnonce.
	  */
	 private  String lastNonce;
	 /**
	  * Request counter for the current nonce, starting at 1 and written as eight lowercase hex
	  * digits in the nc field; a third call with the same nonce, for example, yields 00000003.
	  */
	 private  long nonceCount;
	 /**
	  * UNKNOWN means a qop list was offered but named neither auth nor auth-int; MISSING means the
	  * challenge carried no qop entry at all.
	  */
	 private static final int QOP_UNKNOWN = -1;
	 private static final int QOP_MISSING = 0;
	 private static final int QOP_AUTH_INT = 1;
	 private static final int QOP_AUTH = 2;

	    private static SecureRandom random = new SecureRandom();
	 /**
	     * 计算 HTTP 摘要认证的 response 值
	     * @param username 用户名
	     * @param realm 域
	     * @param passwd 用户密码
	     * @param nonce 服务端随机数
	     * @param nc 随机数计数器
	     * @param cnonce 客户端随机数
	     * @param gop 保护质量qop
	     * @param methodName 请求方法
	     * @param uri 请求的 URI
	     * @param algorithm 算法
	     * @return 十六进制的 response 摘要
	     */
	 public static String http_da_calc_HA1(
	            final String username, final String realm, final String passwd, final String nonce, final String nc,
	            final String cnonce, final String gop, final String methodName, final String uri, final String algorithm) {
	        // The result is MD5(hex(MD5(A1)):nonce:nc:cnonce:gop:hex(MD5(method:uri))). A1 comes
	        // from HA1_MD5_sess only when algorithm equals "MD5-sess" exactly (case-sensitive,
	        // unlike createDigestHeader); otherwise it comes from HA1_MD5.
	        byte[] md5ha1 = null;
	        String sessionKey;
	        sessionKey = ("MD5-sess".equals(algorithm)) ? HA1_MD5_sess(username, realm, passwd, nonce, cnonce) : HA1_MD5(username, realm, passwd);
	 
	        // String.getBytes() here uses the platform default charset, whereas createDigestHeader
	        // encodes with the challenge charset, so non-ASCII credentials can hash differently on
	        // the two paths.
	        md5ha1 = md5(sessionKey.getBytes());
	        sessionKey = new String(HexUtil.bytes2HexStr(md5ha1));
	 
	        final String HA1 = sessionKey;
	        final String HA2 = HA2(methodName, uri);
	 
	        byte[] response = md5(HA2.getBytes());
	        final String HA2_md5 = new String(HexUtil.bytes2HexStr(response));
	 
	        // gop and nc are inserted verbatim, so callers must pass the literal qop token such as
	        // auth and an already formatted counter such as 00000001.
	        final String data = HA1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + gop + ":" + HA2_md5;
	        response = md5(data.getBytes());
	        //最终返回的 response 摘要
	        sessionKey = new String(HexUtil.bytes2HexStr(response));
	        return sessionKey;
	    }
	    //拼接 用户名:域:密码
	 private static String HA1_MD5(final String username, final String realm, final String passwd) {
	        return username+":"+realm+":"+passwd;
	    }
	    //对 用户名:域:密码 进行md5加密后再拼接 nonce 和 cnonce
	 private static String HA1_MD5_sess(final String username, final String realm, final String passwd, final String nonce, final String cnonce) {
	        byte[] MD5_user_realm_passwd = null;
	        String sessionKey = null;
	        sessionKey = HA1_MD5(username, realm, passwd);
	 
	        // For MD5-sess, A1 becomes hex(MD5(user:realm:pass)):nonce:cnonce, and the caller then
	        // hashes this string once more to obtain HA1.
	        MD5_user_realm_passwd = md5(sessionKey.getBytes());
	        sessionKey = new String(HexUtil.bytes2HexStr(MD5_user_realm_passwd));
	        sessionKey += ":" + nonce + ":" + cnonce;
	        return sessionKey;
	    }
	    //获取method+uri
	 private static String HA2(final String methodName, final String uri) {
	        return methodName + ":" + uri;
	    }
	 
	 public static byte[] md5(final byte[] input){
	        // This is a single unsalted MD5 pass.
	        return digest(input, "MD5", null, 1);
	    }
	   /**
	     *@param input 要计算摘要的数据
	     *@param algorithm 摘要算法
	     *@param salt 盐值,可为null
	     *@param iterations 迭代次数
	     *@return 摘要
	     */
	    private static byte[] digest(byte[] input, String algorithm, byte[] salt, int iterations) {
	        byte[] result;
	        try {
	            // An unknown algorithm name raises NoSuchAlgorithmException, a
	            // GeneralSecurityException, which the catch below rethrows unchecked so callers
	            // need no throws clause.
	            MessageDigest digest = MessageDigest.getInstance(algorithm);

	            // The salt is fed in before the input, so it is prefixed only to the first round.
	            if (salt != null) {
	                digest.update(salt);
	            }
	            result = digest.digest(input);

	            // Each extra round rehashes the previous result. With iterations 3 the result is
	            // H(H(H(salt+input))); with iterations of 1 or less it is the single first digest.
	            for (int i = 1; i < iterations; i++) {
	                digest.reset();
	                result = digest.digest(result);
	            }
	        }catch (GeneralSecurityException e) {
	            throw new RuntimeException(e);
	        }
	        return result;

	    }


	    @Deprecated
	    public static String generateSalt2(int size) {
	            String salt = "";
	            Random random = new Random();
	            //生成指定位数的盐值
	            for (int i = 0; i < size; i++) {
	                // Each position is randomly a letter or a digit. A letter starts at 65 or 97
	                // and adds 0 to 25, and the final toLowerCase folds both cases, so the result
	                // holds only a-z and 0-9.
	                String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
	                if ("char".equalsIgnoreCase(charOrNum)) {
	                    //获取字母构成盐值
	                    int ascii = random.nextInt(2) % 2 == 0 ? 65 : 97;
	                    salt += (char) (ascii + random.nextInt(26));
	                } else if ("num".equalsIgnoreCase(charOrNum)) {
	                    //获取数字构成盐值
	                    salt += String.valueOf(random.nextInt(10));
	                }
	            }
	            return salt.toLowerCase();
	        }

/**
	     * Creates the Authorization response header.
	     *
	     * @param credentials    The user's credentials.
	     * @param digest         The map of digest values that need to go into the header
	     *                       (uri, realm, nonce, opaque, methodname, algorithm, qop, charset).
	     *
	     * @return the authorization header
	     */
	    public synchronized NameValuePair createDigestHeader(final Credentials credentials,
	                                                         Map<String, String> digest) {
	        // All values come from the caller's map as given; only algorithm, qop and charset
	        // receive defaults below.
	        final String uri = digest.get("uri");
	        final String realm = digest.get("realm");
	        final String nonce = digest.get("nonce");
	        final String opaque = digest.get("opaque");
	        final String methodname = digest.get("methodname");
	        String algorithm = digest.get("algorithm");

	        // If an algorithm is not specified, default to MD5.
	        if (algorithm == null) {
	            algorithm = "MD5";
	        }

	        // Set qop (quality of protection); auth is preferred over auth-int, whose A2 needs the
	        // request body, which this helper is not given
	        Set<String> qopSet = new HashSet<>(8);
	        // qop tokens are split on commas, trimmed and lowercased, so "Auth, auth-int" selects
	        // auth, which wins whenever both are offered.
	        int qopVariant = QOP_UNKNOWN;
	        String qoplist = digest.get("qop");
	        if (qoplist != null) {
	            StringTokenizer tok = new StringTokenizer(qoplist, ",");
	            while (tok.hasMoreTokens()) {
	                qopSet.add(tok.nextToken().trim().toLowerCase(Locale.US));
	            }
	            if (qopSet.contains("auth")) {
	                qopVariant = QOP_AUTH;
	            } else if (qopSet.contains("auth-int")) {
	                qopVariant = QOP_AUTH_INT;
	            }
	        } else {
	            qopVariant = QOP_MISSING;
	        }

	        // If an charset is not specified, default to ISO-8859-1.
	        String charset = digest.get("charset");
	        if (charset == null) {
	            charset = "ISO-8859-1";
	        }

	        // Negotiate algorithm; MD5-sess uses the MD5 digester
	        MessageDigest digester;
	        try {
	            // MD5-sess is matched case-insensitively and mapped to the plain MD5 digester. Any
	            // other name goes straight to MessageDigest, and an unknown one prints the stack
	            // trace and leaves digester null.
	            String digestAlgorithm = "MD5-sess".equalsIgnoreCase(algorithm) ? "MD5" : algorithm;
	            try {
	                digester = MessageDigest.getInstance(digestAlgorithm);
	            } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
	                noSuchAlgorithmException.printStackTrace();
	                digester = null;
	            }
	        } catch (UnsupportedDigestAlgorithmException ex) {
	            digester = null;
	        }

	        final String userName = credentials.getUserName();
	        final String passwd = credentials.getPassword();

	        final String nc;

	            // The method is synchronized, so reading and updating lastNonce, nonceCount and
	            // cnonce happen as one step for each instance.
	            if (nonce.equals(lastNonce)){
	                nonceCount++;
	            } else {
	                nonceCount = 1;
	                cnonce = null;
	                lastNonce = nonce;
	            }
	            StringBuilder sb = new StringBuilder(256);
	            Formatter formatter = new Formatter(sb, Locale.US);
	            // For example, nonceCount 26 is formatted as 0000001a.
	            formatter.format("%08x", nonceCount);
	            formatter.close();
	            nc = sb.toString();

	            // A cnonce is reused across calls with the same nonce; a new one is created only
	            // after a nonce change has cleared it.
	            if (cnonce == null) {
	                cnonce = DigestAuthenticator.createCnonce();
	            }

	            // These fields are cleared on each call so that A1 and A2 from an earlier request
	            // cannot carry into this one.
	            digestA1 = null;
	            digestA2 = null;

	            // Calculate digest of A1
	            if ("MD5-sess".equalsIgnoreCase(algorithm) ) {
	                // Calculate H(A0)
	                sb.setLength(0);
	                sb.append(userName);
	                sb.append(':');
	                sb.append(realm);
	                sb.append(':');
	                sb.append(passwd);
	                final String a0 = sb.toString();
	                // H(A0) is encoded with the negotiated charset and hex-encoded before being
	                // joined with nonce and cnonce.
	                final String ha0 = MD5.toHexString(digester.digest(getBytes(a0, charset)));

	                sb.setLength(0);
	                sb.append(ha0);
	                sb.append(':');
	                sb.append(nonce);
	                sb.append(':');
	                sb.append(this.cnonce);
	                digestA1 = sb.toString();

	            } else {
	                // A1 is just username:realm:password
	                sb.setLength(0);
	                sb.append(userName);
	                sb.append(':');
	                sb.append(realm);
	                sb.append(':');
	                sb.append(passwd);
	                digestA1 = sb.toString();

	            }

	            // Whichever A1 form was built, HA1 is its digest in the negotiated charset.
	            final String ha1 = MD5.toHexString(digester.digest(getBytes(digestA1, charset)));

	            // A2 for auth-int would need the request body's digest, which this helper is not given
	            if (qopVariant == QOP_AUTH) {
	                // calculate H(A2)
	                digestA2 = methodname + ":" + uri;

	            } else if (qopVariant != QOP_AUTH_INT) {
	                digestA2 = methodname + ':' + uri;
	            } else {
	                throw new IllegalStateException("Qop auth-int cannot be used without the request body");
	            }

	            final String ha2 = MD5.toHexString(digester.digest(getBytes(digestA2, charset)));

	            // Compute the response.
	            final String response;

	            // Without qop the response is MD5(HA1:nonce:HA2), as in RFC 2617's compatibility
	            // mode. With qop, nc, cnonce and the chosen qop token sit between nonce and HA2,
	            // and the token must match the qop parameter sent below.
	            if (qopVariant == QOP_MISSING) {
	                sb.setLength(0);

	                response = sb.append(ha1).append(':').append(nonce).append(':').append(ha2).toString();


	            }else{
	                    sb.setLength(0);

	                    response = sb.append(ha1).append(':').append(nonce).append(':').append(nc).append(':').append(cnonce).append(':').append((qopVariant == QOP_AUTH_INT ? "auth-int" : "auth")).append(':').append(ha2).toString();

	            }

	            // The final string is encoded with getAsciiBytes rather than the challenge
	            // charset; its parts are hex digests plus nonce, nc, cnonce and qop tokens.
	            final byte[] responsedigest = digester.digest(DigestAuthenticator.getAsciiBytes(response));

	            final String responseStr = MD5.toHexString(responsedigest);

	            // Now, assemble the digest response.

	            final StringBuilder tmp = new StringBuilder(128);
	            tmp.append("Digest ");

	            // Parameters appear in the header in the order they are added here.
	            final List<NameValuePair> params = new ArrayList<NameValuePair>(20);

	            params.add(new BasicNameValuePair("username", userName));
	            params.add(new BasicNameValuePair("realm", realm));
	            params.add(new BasicNameValuePair("nonce", nonce));
	            params.add(new BasicNameValuePair("uri", uri));

	            params.add(new BasicNameValuePair("response", responseStr));

	            // qop, nc and cnonce are sent only when qop was offered, matching the response
	            // form chosen above.
	            if (qopVariant != QOP_MISSING) {
	                params.add(new BasicNameValuePair("qop", (qopVariant == QOP_AUTH_INT ? "auth-int" : "auth")));
	                params.add(new BasicNameValuePair("nc", nc));
	                params.add(new BasicNameValuePair("cnonce", this.cnonce));
	            }

	           // algorithm is echoed as received (a challenge value of md5-sess keeps its case),
	           // or as MD5 when the challenge gave none.
	           params.add(new BasicNameValuePair("algorithm", algorithm));
	            if (opaque != null) {
	                params.add(new BasicNameValuePair("opaque", opaque));
	            }

	            for (int i = 0, l = params.size(); i < l; i++) {
	                final NameValuePair pair = params.get(i);
	                if (i > 0) {
	                    tmp.append(", ");
	                }
	                final String name = pair.getName();
	                // nc, qop and algorithm are written unquoted and every other value is quoted,
	                // giving for example Digest username="u", realm="r", nonce="n", uri="/x",
	                // response="…", qop=auth, nc=00000001, cnonce="…", algorithm=MD5.
	                final boolean noQuotes = "nc".equals(name) || "qop".equals(name) || "algorithm".equals(name);
	                BasicHeaderValueFormatter.DEFAULT.formatNameValuePair(tmp, pair, !noQuotes);
	            }

	            // The header comes back as a name/value pair; attaching it to a request is left to
	            // the caller.
	            return new BasicNameValuePair("Authorization", tmp.toString());

	    }

	    private byte[] getBytes(final String s, final String charset) {
	        try {
	            // An unsupported charset name falls back to the platform default encoding instead
	            // of failing the whole header.
	            return s.getBytes(charset);
	        } catch (final UnsupportedEncodingException ex) {
	            return s.getBytes();
	        }
	    }
}
