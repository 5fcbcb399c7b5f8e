/*
 * Unchecked exception for wheel view errors; its four constructors pass a message, a cause, both
 * or neither straight to RuntimeException.
 */
package com.valdabex.wdsc.frame.customwheel.common;

/**
 * 带有轮辐视图的自定义运行时异常。
 */
public class WheelViewException extends RuntimeException {

    public WheelViewException() {
    }

    public WheelViewException(String detailMessage) {
        super(detailMessage);
    }

    public WheelViewException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WheelViewException(Throwable throwable) {
        super(throwable);
    }

}
