/*
 * Shares one SerialPortMarqueeInfo, created at class load, whose setters update it in place.
 */
package com.weldanix.kyserialportsslave.page;

import com.weldanix.kyserialportsslave.page.smart_card_gen.index.marquee.SerialPortMarqueeInfo;

public class Global {
    public final static SerialPortMarqueeInfo serialPortMarqueeInfo = new SerialPortMarqueeInfo();
}
