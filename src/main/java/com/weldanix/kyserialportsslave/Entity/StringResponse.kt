package com.weldanix.kyserialportsslave.Entity

/**
 * The data server's answer: Code 0 on success, Value the result ("true"/"false" or a URL).
 */
data class StringResponse(val Code: Int, val Value: String?)
