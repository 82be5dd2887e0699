/*
 * Event carrying a brand name, which KeyNavActivity shows as its title.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.eventbus

class EventBrandSel(val brandName: String) {
}
