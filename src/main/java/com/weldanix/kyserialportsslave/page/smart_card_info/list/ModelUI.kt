package com.weldanix.kyserialportsslave.page.smart_card_info.list

/**
 * One row of an info list: a name and its value.
 */
class ModelUI(val name: String, var content: String?)
