/*
 * XORs each character with the same-index character of PMConstants.deviceFingerprint and writes
 * each result as four hex digits, so the output is four times the input's length.
 */
package com.belnolin.buyerapp.util

object EncryptionUtils {

	private val key: String = PMConstants.deviceFingerprint

	fun encryptToHex(decodedData: String): String {
		val len = decodedData.length
		val dataChars = decodedData.toCharArray()

		val keyChars = buildKeyChars(len)
		val stringBuilder = StringBuilder()

		for (i in 0 until len) {
			val c = dataChars[i].toInt() xor keyChars[i].toInt()
			val cHex = Integer.toHexString(c)
			stringBuilder.append(padLeft(cHex, 4))
		}
		return stringBuilder.toString()
	}

	private fun buildKeyChars(dataLen: Int): CharArray {
		// A shorter key is left-padded with '0' characters, so 'A' (0x41) against a pad gives
		// 0x71, written "0071".
		val key = if (key.length < dataLen) {
			padLeft(key, dataLen)
		} else {
			key
		}
		return key.toCharArray()
	}

	private fun padLeft(s: String, length: Int): String {
		val size = length - s.length
		val newString = StringBuilder(s)
		for (i in 0 until size) {
			newString.insert(0, "0")
		}
		return newString.toString()
	}
}
