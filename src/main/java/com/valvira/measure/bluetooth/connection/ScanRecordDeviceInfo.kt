/*
 * Parses a raw BLE scan record into the device fields that the BleDeviceInfo getters return. The
 * two-argument constructor stores the name and bytes, then runs parseScanRecord once; all getters
 * only read what that pass left behind. A null record keeps the given device name and marks the
 * device LE/BR-EDR capable. A record of 30 or more bytes yields flags, address and UUID. Name,
 * model code and type code are also read only when it reaches 48 bytes and flag bit 3 is set.
 */
package com.valvira.measure.bluetooth.connection

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID

class ScanRecordDeviceInfo : BleDeviceInfo {
    private var devName: String = ""
    private var name: String? = null
    private var scanRecord: ByteArray? = null

    /**
     * Leaves every field at its default, so getName returns the text "null" and getAddress returns
     * "".
     */
    constructor() {

    }

    constructor(devName: String, scanRecord: ByteArray?) {
        this.devName = devName
        this.scanRecord = scanRecord
        // Runs last because parsing reads both devName and scanRecord.
        parseScanRecord()
    }

    private var address: String? = null

    private var uuid: UUID? = null
    //Flags
    private var leBrEdrCapable: Boolean = false
    private var limitedDiscoverable: Boolean = false
    private var generalDiscoverable: Boolean = false
    private var brEdrUnsupported: Boolean = false

    //Complete Name
    private var completeName: String? = null

    //ModelCode
    private var modelCode: String? = null

    private var typeCode: Int = 0

    private fun parseScanRecord() {
        if (scanRecord == null) {
            this.name = devName
            leBrEdrCapable = true
        } else if (scanRecord!!.size >= 30) {
            val SCANRECORD_MAC_ADDRESS_HIGH = 5
            val SCANRECORD_MAC_ADDRESS_LOW = 6
            val SCANRECORD_UUID = 14
            val SCANRECORD_FLAG = 11
            val SCANRECORD_COMPLETE_NAME_HIGH = 33
            val SCANRECORD_COMPLETE_NAME_LOW = 10
            val SCANRECORD_MODEL_CODE_HIGH = 44
            val SCANRECORD_MODEL_CODE_LOW = 4
            val SCANRECORD_TYPE_CODE = 43


            // Bits 3, 2, 1 and 0 of the flag byte map to the four booleans; for example, 0x0A sets
            // leBrEdrCapable and generalDiscoverable only.
            val flag = scanRecord!![SCANRECORD_FLAG]
            //Flag
            this.leBrEdrCapable = (flag.toInt().shr(3) and 0x01) == 1
            this.brEdrUnsupported = (flag.toInt().shr(2) and 0x01) == 1
            this.generalDiscoverable = (flag.toInt().shr(1) and 0x01) == 1
            this.limitedDiscoverable = (flag.toInt() and 0x01) == 1

            //MAC Address
            val macAddressBuffer = ByteArray(SCANRECORD_MAC_ADDRESS_LOW)
            // Copies the six bytes at indices 5 through 10.
            System.arraycopy(scanRecord, SCANRECORD_MAC_ADDRESS_HIGH, macAddressBuffer, 0, SCANRECORD_MAC_ADDRESS_LOW)
            val macAddress = macAddressBuffer.toHexString()
            // Reverses the bytes and joins them as colon-separated pairs; bytes 01 02 03 04 05 06
            // give "06:05:04:03:02:01". The regex adds a colon after every pair except the last.
            this.address = reverseBytes(macAddress.chunked(2).map { it.toInt(radix = 16) }.toList().toIntArray()).joinToString("") {
                String.format("%02x", it)
            }.replace("..(?!$)".toRegex(), "$0:")

            //UUID
            val uuidBuffer = ByteArray(16)
            // Sixteen bytes from offset 14 are reversed into 32 hex characters, which parseUuid
            // splits into UUID groups.
            System.arraycopy(scanRecord, SCANRECORD_UUID, uuidBuffer, 0, 16)
            val macAddressRes = uuidBuffer.toHexString()
            val uuidAddress = reverseBytes(macAddressRes.chunked(2).map { it.toInt(radix = 16) }.toList().toIntArray())
            val strUUID = uuidAddress.joinToString("") {
                String.format("%02x", it)
            }
            this.uuid = parseUuid(strUUID)

            //Complete Name and Model Code
            if (scanRecord!!.size >= 48 && leBrEdrCapable) {
                val nameBuffer = ByteArray(SCANRECORD_COMPLETE_NAME_LOW)
                System.arraycopy(scanRecord, SCANRECORD_COMPLETE_NAME_HIGH, nameBuffer, 0, SCANRECORD_COMPLETE_NAME_LOW)
                // The hex round trip only reverses the ten bytes; if the catch is taken, the field
                // keeps its earlier value.
                this.completeName = try {
                    val macAddressResName = nameBuffer.toHexString()
                    // The name is stored in reverse byte order
                    val nameAddress = reverseBytes(macAddressResName.chunked(2).map { it.toInt(radix = 16) }.toList().toIntArray()).map { it.toByte() }.toByteArray()
                    String(nameAddress, Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    completeName
                }
                if (completeName?.isEmpty() == false) {
                    // Replaces the name with the matched trade name, or with "" when no table
                    // contains the decoded text.
                    name = resolveDisplayName(completeName.toString())
                }

                val modelCodeBuffer = ByteArray(SCANRECORD_MODEL_CODE_LOW)
                System.arraycopy(scanRecord, SCANRECORD_MODEL_CODE_HIGH, modelCodeBuffer, 0, SCANRECORD_MODEL_CODE_LOW)
                this.modelCode = try {
                    val macAddressResModel = modelCodeBuffer.toHexString()
                    // Unlike the name, the model code bytes keep their stored order.
                    val modelCodeAddress = macAddressResModel.chunked(2).map { it.toInt(radix = 16).toByte() }.toList().toByteArray()
                    String(modelCodeAddress, Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    modelCode
                }

                if (modelCode?.isEmpty() == false) {
                    // Appends " x" plus the model code, so a null name becomes the text "null x…".
                    name = "$name x$modelCode"
                }

                // Byte.toInt sign-extends, so a stored 0x90 becomes -112.
                this.typeCode = scanRecord!![SCANRECORD_TYPE_CODE].toInt()
            }
        }
    }

    /**
     * Tries the four DeviceFilter tables in a fixed order, and the first table holding the key
     * wins.
     */
    private fun resolveDisplayName(bareTN: String): String {

        return when {
            DeviceFilter.primaryTradeNames().containsKey(bareTN) -> {
                DeviceFilter.primaryTradeNames()[bareTN]!!
            }
            DeviceFilter.secondaryTradeNames().containsKey(bareTN) -> {
                DeviceFilter.secondaryTradeNames()[bareTN]!!
            }
            DeviceFilter.tertiaryTradeNames().containsKey(bareTN) -> {
                DeviceFilter.tertiaryTradeNames()[bareTN]!!
            }
            DeviceFilter.fallbackTradeNames().containsKey(bareTN) -> {
                DeviceFilter.fallbackTradeNames()[bareTN]!!
            }
            else -> {
                ""
            }

        }
    }


    /**
     * Formats each byte as two lowercase hex digits; negative bytes print as 80–ff, so the
     * callers' radix-16 parses give 0–255.
     */
    fun ByteArray.toHexString() = joinToString("") { "%02x".format(it) }
    private fun parseUuid(uuid: String?): UUID? {
        // Any input other than exactly 32 characters yields null; otherwise it is cut into
        // 8-4-4-4-12 groups.
        if (uuid == null || uuid.length != 32) return null
        val sb = StringBuilder()
        sb.append(uuid.substring(0, 8))
        sb.append("-")
        sb.append(uuid.substring(8, 12))
        sb.append("-")
        sb.append(uuid.substring(12, 16))
        sb.append("-")
        sb.append(uuid.substring(16, 20))
        sb.append("-")
        sb.append(uuid.substring(20, 32))
        return UUID.fromString(sb.toString())
    }

    /**
     * Swaps the array in place and returns the same array.
     */
    private fun reverseBytes(arrayToReverse: IntArray) : IntArray {
            for (i in 0 until arrayToReverse.size / 2) {
                val b = arrayToReverse[i]
                arrayToReverse[i] = arrayToReverse[arrayToReverse.size - i - 1]
                arrayToReverse[arrayToReverse.size - i - 1] = b
            }
            return arrayToReverse
    }

    override fun isGeneralDiscoverable(): Boolean {
        return generalDiscoverable
    }

    override fun getCompleteName(): String {
        return completeName ?: ""
    }

    override fun isLimitedDiscoverable(): Boolean {
        return limitedDiscoverable
    }

    override fun getModelCode(): String {
        return modelCode ?: ""
    }

    override fun getDevName(): String {
        return devName
    }

    override fun isBrEdrUnsupported(): Boolean {
        return brEdrUnsupported
    }

    override fun getAddress(): String {
        return address ?: ""
    }

    override fun isLeBrEdrCapable(): Boolean {
        return leBrEdrCapable
    }

    /**
     * Returns the text "null" when no name was ever set.
     */
    override fun getName(): String {
        return name.toString()
    }

    override fun getTypeCode(): Int {
        return typeCode
    }

    override fun getUuid(): UUID? {
        return uuid
    }
}
