/*
 * Supplies the list of text lines a Marquee scrolls through.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.index.marquee;

import java.util.List;

public interface MarqueeInfo {
    List<String> getInfo();
}
