/*
 * Rebuilds framed commands from a byte stream one byte at a time. A frame is 0xAA 0x55, a two-byte
 * big-endian length, two command bytes, the data bytes, then two CRC bytes. parseData passes each
 * byte to addData, which calls parseReceiveData to advance mReceiveState. When a frame finishes or
 * fails, addData notifies the listener and calls reset. All partial-frame state sits in fields of
 * the one shared instance, so bytes from one stream must go through it in arrival order.
 */
package com.weldanix.kyserialportsslave.blueCore.blueDataParse

import com.example.kydzremotegenerator.utils.ByteUtils
import com.example.kydzremotegenerator.utils.LogUtils

class CommandStateMachine private constructor() {
    private val TAG = "状态机"
    private var mReceiveDataParseListener: OnDataParseListener? = null
    /**
     * The length field counts the command bytes, the data bytes and the CRC bytes, so the smallest
     * accepted length is 2 + 2 = 4, which is a frame with no data.
     */
    private val mCmdLength = 2
    private val mCrcLength = 2

    // 指令
    private var mCurrentCmd1: Byte = 0 // CMD1，命令
    private var mCurrentCmd2: Byte = 0 // CMD2，子命令

    // 长度
    private var mLengthByte1: Byte = 0 // 长度字节1（高字节）

    private var mLength = 0 // 根据 mLengthByte1 和第二个长度字节计算出来的长度

    // 真正的业务内容
    private val mReceiveContent = ArrayList<Byte>()

    // 存放接收到的原始CRC的数据
    private val mReceiveCRCData = ByteArray(mCrcLength)

    // 保存待校验数据
    private val mReceiveCRCEDData = ArrayList<Byte>()

    // 状态机当前多状态
    private var mReceiveState = ReceiveDataState.HEADER1

    companion object {
        @Volatile
        private var instance: CommandStateMachine? = null

        fun getInstance(): CommandStateMachine {
            // The instance is checked again inside the lock, and the field is @Volatile, so two
            // racing threads cannot both build an instance.
            return instance ?: synchronized(this) {
                instance ?: CommandStateMachine().also { instance = it }
            }
        }
    }

    /**
     * 接收数据状态定义
     */
    enum class ReceiveDataState {
        // 报头1
        HEADER1,

        // 报头2
        HEADER2,

        // 数据长度1
        LENGTH1,

        // 数据长度2
        LENGTH2,

        // 命令1
        COMMAND1,

        // 命令2
        COMMAND2,

        // 数据
        DATA,

        // CRC1
        CRC1,

        // CRC2
        CRC2
    }

    /**
     * 解析状态返回值
     */
    enum class ParseReceiveDataState {
        // 解析成功,可以回调接口
        PARSE_DATA_SUCCESSFULLY,

        // 继续,还未解析到完整数据
        PARSE_DATA_CONTINUE,

        // 解析失败
        PARSE_DATA_FAILED
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun setOnSerialReceiveDataListener(parseListener: OnDataParseListener) {
        mReceiveDataParseListener = parseListener
    }

    /**
     * 注销注册的接口,同时清空状态机的数据
     */
    @Synchronized
    fun unregisterSerialReceiveDataListener() {
        mReceiveDataParseListener = null
        // This drops any half-received frame, so the next listener starts cleanly at HEADER1.
        reset()
    }

    /**
     * 解析数据,传入原始字节数组
     */
    @Synchronized
    fun parseData(receivedData: ByteArray) {
        // A frame may be split over several calls, because the state carries over between calls,
        // and one call may complete several frames.
        for (i in receivedData.indices) {
            addData(receivedData[i])
        }
    }

    /**
     * 添加单个字节数据
     */
    private fun addData(b: Byte) {
        // isDebug is false here, so the per-state byte logging in parseReceiveData stays off.
        val parseReceiveDataState = parseReceiveData(b, false)
        when (parseReceiveDataState) {
            ParseReceiveDataState.PARSE_DATA_SUCCESSFULLY -> {
                // 接口回调
                if (mReceiveDataParseListener != null) {
                    // data is the internal mReceiveContent list itself, and reset() clears it
                    // right after this callback returns, so a listener that keeps the bytes must
                    // copy them.
                    val cmdArray = byteArrayOf(mCurrentCmd1, mCurrentCmd2)
                    mReceiveDataParseListener?.onDataParseSuc(
                        cmd = cmdArray.toList(),
                        data = mReceiveContent
                    )
                    LogUtils.i(
                        TAG, "解析成功 cmd=" + ByteUtils.byteArray2HexString(cmdArray) +
                                ", data=" + ByteUtils.byteArray2HexString(mReceiveContent.toByteArray())
                    )
                    reset()
                }
            }

            // The reported state is the one that rejected the byte, because failing branches never
            // advance mReceiveState, for example HEADER1 for a stray byte or CRC2 for a bad
            // checksum.
            ParseReceiveDataState.PARSE_DATA_FAILED -> if (mReceiveDataParseListener != null) {
                LogUtils.e(TAG, "解析失败" + mReceiveState.name)
                mReceiveDataParseListener?.onDataParseFail(mReceiveState)
                reset()
            }

            else -> {}
        }
    }

    /**
     * 解析逻辑<br></br>
     * 数据是分段到达的,所以该方法用状态机逐字节解析数据
     */
    private fun parseReceiveData(b: Byte, isDebug: Boolean): ParseReceiveDataState {
        var parseState = ParseReceiveDataState.PARSE_DATA_CONTINUE
        when (mReceiveState) {
            // The comparison needs toByte() because 0xAA as an Int is 170, while the byte is -86.
            // While waiting for a header, each stray byte is a separate failure.
            ReceiveDataState.HEADER1 -> if (b == 0xAA.toByte()) {
                if (isDebug) {
                    LogUtils.i(TAG, "HEADER1  " + ByteUtils.byte2HexString(b))
                }
                mReceiveCRCEDData.add(b)
                mReceiveState = ReceiveDataState.HEADER2
                parseState = ParseReceiveDataState.PARSE_DATA_CONTINUE
            } else {
                // 读到其他数据，则返回解析失败
                parseState = ParseReceiveDataState.PARSE_DATA_FAILED
            }

            // 0x55 is 85, which fits in a signed byte, so the plain Int comparison matches.
            ReceiveDataState.HEADER2 -> if (b.toInt() == 0x55) {
                if (isDebug) {
                    LogUtils.i(TAG, "HEADER2  " + ByteUtils.byte2HexString(b))
                }
                mReceiveCRCEDData.add(b)
                mReceiveState = ReceiveDataState.LENGTH1
            } else {
                parseState = ParseReceiveDataState.PARSE_DATA_FAILED
            }

            ReceiveDataState.LENGTH1 -> {
                if (isDebug) {
                    LogUtils.i(TAG, "LENGTH1 " + ByteUtils.byte2HexString(b))
                }
                mReceiveCRCEDData.add(b)
                mLengthByte1 = b
                mReceiveState = ReceiveDataState.LENGTH2
            }

            ReceiveDataState.LENGTH2 -> {
                // The two length bytes are masked to unsigned values and joined. For example, 0x01
                // 0x02 gives 256 + 2 = 258, and 0x00 0x06 gives 6, which means 2 command bytes, 2
                // data bytes and 2 CRC bytes.
                mLength =
                    (mLengthByte1.toInt() and 0xFF shl 8) or (b.toInt() and 0xFF)
                if (isDebug) {
                    LogUtils.i(TAG, "LENGTH2 " + ByteUtils.byte2HexString(b) + ", 长度=" + mLength)
                }
                // A length shorter than command plus CRC is rejected before this byte joins the CRC
                // input.
                if (mLength >= mCmdLength + mCrcLength) {
                    mReceiveCRCEDData.add(b)
                    mReceiveState = ReceiveDataState.COMMAND1
                } else {
                    parseState = ParseReceiveDataState.PARSE_DATA_FAILED
                }
            }

            ReceiveDataState.COMMAND1 -> {
                if (isDebug) {
                    LogUtils.i(TAG, "COMMAND1 " + ByteUtils.byte2HexString(b))
                }
                mReceiveCRCEDData.add(b)
                mCurrentCmd1 = b
                mReceiveState = ReceiveDataState.COMMAND2
            }

            ReceiveDataState.COMMAND2 -> {
                if (isDebug) {
                    LogUtils.i(TAG, "COMMAND2 " + ByteUtils.byte2HexString(b))
                }
                mReceiveCRCEDData.add(b)
                mCurrentCmd2 = b
                // A frame with no data bytes goes straight on to its CRC.
                mReceiveState = if (mLength == (mCmdLength + mCrcLength)) ReceiveDataState.CRC1 else ReceiveDataState.DATA
            }

            ReceiveDataState.DATA -> {

                if (isDebug) {
                    LogUtils.i(TAG, "DATA  " + ByteUtils.byte2HexString(b))
                }
                if (mLength == (mCmdLength + mCrcLength)) {
                    mReceiveCRCEDData.add(b)
                    mReceiveState = ReceiveDataState.CRC1
                } else {
                    mReceiveCRCEDData.add(b)
                    mReceiveContent.add(b) // data
                    // With mLength 6, the state moves to CRC1 after 6 - 2 - 2 = 2 data bytes. The
                    // largest length, 65535, allows up to 65531 data bytes.
                    if (mReceiveContent.size == (mLength - mCmdLength - mCrcLength)) {
                        mReceiveState = ReceiveDataState.CRC1
                    }
                }
            }

            ReceiveDataState.CRC1 -> {
                if (isDebug) {
                    LogUtils.i(TAG, "CRC1 " + ByteUtils.byte2HexString(b))
                }
                // CRC bytes are stored apart and never added to mReceiveCRCEDData, so the checksum
                // covers everything from 0xAA through the last data byte.
                mReceiveCRCData[0] = b
                mReceiveState = ReceiveDataState.CRC2
            }

            ReceiveDataState.CRC2 -> {
                if (isDebug) {
                    LogUtils.i(TAG, "CRC2 " + ByteUtils.byte2HexString(b))
                }
                mReceiveCRCData[1] = b
                // The CRC is checked only once both CRC bytes have arrived, and only here can a
                // frame succeed.
                parseState = if (checkCrc()) {
                    ParseReceiveDataState.PARSE_DATA_SUCCESSFULLY
                } else {
                    ParseReceiveDataState.PARSE_DATA_FAILED
                }
            }
        }
        return parseState
    }

    /**
     * 状态机重置
     */
    private fun reset() {
        // Every field goes back to its starting value, and both lists are cleared, so the next
        // frame's CRC input and data do not carry over bytes from this one.
        mReceiveState = ReceiveDataState.HEADER1
        mLengthByte1 = 0.toByte()
        mLength = 0
        mCurrentCmd1 = 0.toByte()
        mCurrentCmd2 = 0.toByte()
        mReceiveContent.clear()
        mReceiveCRCData[0] = 0.toByte()
        mReceiveCRCData[1] = 0.toByte()
        mReceiveCRCEDData.clear()
    }

    /**
     * 校验CRC
     */
    private fun checkCrc(): Boolean {
        if (mReceiveCRCEDData.isNullOrEmpty()) {
            LogUtils.e("CRC 数据异常")
            return false
        }
        // 计算待校验数据的CRC码
        val crc = CRCUtil.calcCrc16(mReceiveCRCEDData)
        // The first received CRC byte is compared with the high byte of the calculated CRC, so the
        // frame must send its CRC high byte first.
        return crc[0] == mReceiveCRCData[0] && crc[1] == mReceiveCRCData[1]
    }


    /**
     * Description:接收数据的监听器对外
     */
    interface OnDataParseListener {

        /**
         * 解析成功
         *
         * @param cmd 指令类型
         */
        fun onDataParseSuc(cmd: List<Byte>, data: List<Byte>)

        /**
         * 解析失败
         *
         * @param state 状态机状态
         */
        fun onDataParseFail(state: ReceiveDataState)
    }
}
