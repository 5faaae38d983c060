/*
 * Describes a serializable import session: an import identifier and a mini program path, stored
 * under the serial names import_id and mini_program_path.
 */
package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WechatImportSession(
    @SerialName("import_id")
    val importId: String,
    @SerialName("mini_program_path")
    val miniProgramPath: String,
)
