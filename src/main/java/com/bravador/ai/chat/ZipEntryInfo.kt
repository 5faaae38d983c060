/*
 * Records a zip entry's path, size, CRC and skipped flag; toString labels it Member.
 */
package com.bravador.ai.chat

data class ZipEntryInfo(
    val path: String,
    val size: Long,
    val crc: Long,
    val skipped: Boolean,
) {
    override fun toString(): String = "Member(path=$path, size=$size, crc=$crc, skipped=$skipped)"
}
