/*
 * Wraps a MarqueeView and starts it scrolling the lines that a MarqueeInfo source returns from
 * getInfo.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.index.marquee;

import com.sunfusheng.marqueeview.MarqueeView;

public class Marquee {
    private MarqueeView mMarqueeView;

    public Marquee(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }

    public void start(MarqueeInfo marqueeInfo) {
        mMarqueeView.startWithList(marqueeInfo.getInfo());
    }
}
