package com.bravador.ai.member

import com.bravador.ai.chat.share.LazyInitializer

/**
 * All 19 properties are read-only and are set only through the seen-mask constructor.
 */
@kotlinx.serialization.Serializable
class MemberUsageRecord {
    val requestTime: String

    val bizId: String?

    val sessionId: String?

    val sessionIdCamel: String?

    val chatSessionId: String?

    val chatSessionIdCamel: String?

    val sceneGroupName: String

    val sceneGroupNameDisplay: String?

    val selectedModels: List<*>?

    val modelName: String?

    val modelNameCamel: String?

    val modelDisplayName: String?

    val modelDisplayNameCamel: String?

    val modelNameDisplay: String?

    val optype: kotlinx.serialization.json.JsonElement?

    val operationType: kotlinx.serialization.json.JsonElement?

    val oplogType: kotlinx.serialization.json.JsonElement?

    val operatorType: kotlinx.serialization.json.JsonElement?

    val consumePercentage: String

    companion object {
        /**
         * There is one slot per property, 19 in declaration order. Only slot 8, selectedModels,
         * has a lazy serializer. PUBLICATION lets concurrent first accesses compute it more than
         * once, but only one value is kept.
         */
        val lazySerializers: Array<Lazy<*>?> = arrayOf(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION, LazyInitializer(25)),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Bit n of seen (1 shl n) marks the n-th declared property as present. An absent requestTime,
     * sceneGroupName or consumePercentage becomes "", and every other absent property becomes
     * null. For example, seen = 0x41 keeps only requestTime and sceneGroupName.
     */
    constructor(
        seen: Int,
        requestTime: String?,
        bizId: String?,
        sessionId: String?,
        sessionIdCamel: String?,
        chatSessionId: String?,
        chatSessionIdCamel: String?,
        sceneGroupName: String?,
        sceneGroupNameDisplay: String?,
        selectedModels: List<*>?,
        modelName: String?,
        modelNameCamel: String?,
        modelDisplayName: String?,
        modelDisplayNameCamel: String?,
        modelNameDisplay: String?,
        optype: kotlinx.serialization.json.JsonElement?,
        operationType: kotlinx.serialization.json.JsonElement?,
        oplogType: kotlinx.serialization.json.JsonElement?,
        operatorType: kotlinx.serialization.json.JsonElement?,
        consumePercentage: String?
    ) {
        if ((seen and 0x1) == 0x0) {
            this.requestTime = ""
        } else {
            // When the bit is set, a null argument throws NullPointerException here. The same
            // applies to sceneGroupName and consumePercentage.
            this.requestTime = requestTime!!
        }
        if ((seen and 0x2) == 0x0) {
            this.bizId = null
        } else {
            this.bizId = bizId
        }
        if ((seen and 0x4) == 0x0) {
            this.sessionId = null
        } else {
            this.sessionId = sessionId
        }
        if ((seen and 0x8) == 0x0) {
            this.sessionIdCamel = null
        } else {
            this.sessionIdCamel = sessionIdCamel
        }
        if ((seen and 0x10) == 0x0) {
            this.chatSessionId = null
        } else {
            this.chatSessionId = chatSessionId
        }
        if ((seen and 0x20) == 0x0) {
            this.chatSessionIdCamel = null
        } else {
            this.chatSessionIdCamel = chatSessionIdCamel
        }
        if ((seen and 0x40) == 0x0) {
            this.sceneGroupName = ""
        } else {
            this.sceneGroupName = sceneGroupName!!
        }
        if ((seen and 0x80) == 0x0) {
            this.sceneGroupNameDisplay = null
        } else {
            this.sceneGroupNameDisplay = sceneGroupNameDisplay
        }
        // 0x100 is bit 8, the same position as the only non-null slot in lazySerializers.
        if ((seen and 0x100) == 0x0) {
            this.selectedModels = null
        } else {
            this.selectedModels = selectedModels
        }
        if ((seen and 0x200) == 0x0) {
            this.modelName = null
        } else {
            this.modelName = modelName
        }
        if ((seen and 0x400) == 0x0) {
            this.modelNameCamel = null
        } else {
            this.modelNameCamel = modelNameCamel
        }
        if ((seen and 0x800) == 0x0) {
            this.modelDisplayName = null
        } else {
            this.modelDisplayName = modelDisplayName
        }
        if ((seen and 0x1000) == 0x0) {
            this.modelDisplayNameCamel = null
        } else {
            this.modelDisplayNameCamel = modelDisplayNameCamel
        }
        if ((seen and 0x2000) == 0x0) {
            this.modelNameDisplay = null
        } else {
            this.modelNameDisplay = modelNameDisplay
        }
        if ((seen and 0x4000) == 0x0) {
            this.optype = null
        } else {
            this.optype = optype
        }
        if ((seen and 0x8000) == 0x0) {
            this.operationType = null
        } else {
            this.operationType = operationType
        }
        if ((seen and 0x10000) == 0x0) {
            this.oplogType = null
        } else {
            this.oplogType = oplogType
        }
        if ((seen and 0x20000) == 0x0) {
            this.operatorType = null
        } else {
            this.operatorType = operatorType
        }
        // 0x40000 is 1 shl 18, the bit for the 19th and last property.
        if ((seen and 0x40000) == 0x0) {
            this.consumePercentage = ""
        } else {
            this.consumePercentage = consumePercentage!!
        }
    }

    /**
     * Every property takes part. selectedModels is compared by list equality, not by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is MemberUsageRecord) {
            val memberUsageRecord: MemberUsageRecord = other
            if (this.requestTime != memberUsageRecord.requestTime) return false
            if (this.bizId != memberUsageRecord.bizId) return false
            if (this.sessionId != memberUsageRecord.sessionId) return false
            if (this.sessionIdCamel != memberUsageRecord.sessionIdCamel) return false
            if (this.chatSessionId != memberUsageRecord.chatSessionId) return false
            if (this.chatSessionIdCamel != memberUsageRecord.chatSessionIdCamel) return false
            if (this.sceneGroupName != memberUsageRecord.sceneGroupName) return false
            if (this.sceneGroupNameDisplay != memberUsageRecord.sceneGroupNameDisplay) return false
            if (this.selectedModels != memberUsageRecord.selectedModels) return false
            if (this.modelName != memberUsageRecord.modelName) return false
            if (this.modelNameCamel != memberUsageRecord.modelNameCamel) return false
            if (this.modelDisplayName != memberUsageRecord.modelDisplayName) return false
            if (this.modelDisplayNameCamel != memberUsageRecord.modelDisplayNameCamel) return false
            if (this.modelNameDisplay != memberUsageRecord.modelNameDisplay) return false
            if (this.optype != memberUsageRecord.optype) return false
            if (this.operationType != memberUsageRecord.operationType) return false
            if (this.oplogType != memberUsageRecord.oplogType) return false
            if (this.operatorType != memberUsageRecord.operatorType) return false
            if (this.consumePercentage != memberUsageRecord.consumePercentage) return false
            return true
        }
        return false
    }

    /**
     * Properties are folded in declaration order, multiplying by 31 after each one, and a null
     * adds 0. Int overflow wraps silently. The last property is added without a further multiply.
     */
    override fun hashCode(): Int {
        var result = this.requestTime.hashCode() * 31
        result = (result + (this.bizId?.hashCode() ?: 0)) * 31
        result = (result + (this.sessionId?.hashCode() ?: 0)) * 31
        result = (result + (this.sessionIdCamel?.hashCode() ?: 0)) * 31
        result = (result + (this.chatSessionId?.hashCode() ?: 0)) * 31
        result = (result + (this.chatSessionIdCamel?.hashCode() ?: 0)) * 31
        result = (result + this.sceneGroupName.hashCode()) * 31
        result = (result + (this.sceneGroupNameDisplay?.hashCode() ?: 0)) * 31
        result = (result + (this.selectedModels?.hashCode() ?: 0)) * 31
        result = (result + (this.modelName?.hashCode() ?: 0)) * 31
        result = (result + (this.modelNameCamel?.hashCode() ?: 0)) * 31
        result = (result + (this.modelDisplayName?.hashCode() ?: 0)) * 31
        result = (result + (this.modelDisplayNameCamel?.hashCode() ?: 0)) * 31
        result = (result + (this.modelNameDisplay?.hashCode() ?: 0)) * 31
        result = (result + (this.optype?.hashCode() ?: 0)) * 31
        result = (result + (this.operationType?.hashCode() ?: 0)) * 31
        result = (result + (this.oplogType?.hashCode() ?: 0)) * 31
        result = (result + (this.operatorType?.hashCode() ?: 0)) * 31
        return this.consumePercentage.hashCode() + result
    }

    /**
     * Null properties are printed as "null", so a null cannot be told apart from that literal
     * string.
     */
    override fun toString(): String {
        var result = "MemberUsageRecord(requestTime="
        result += this.requestTime
        result += ", bizId="
        result += this.bizId
        result += ", sessionId="
        result += this.sessionId
        result += ", sessionIdCamel="
        result += this.sessionIdCamel
        result += ", chatSessionId="
        result += this.chatSessionId
        result += ", chatSessionIdCamel="
        result += this.chatSessionIdCamel
        result += ", sceneGroupName="
        result += this.sceneGroupName
        result += ", sceneGroupNameDisplay="
        result += this.sceneGroupNameDisplay
        result += ", selectedModels="
        result += this.selectedModels
        result += ", modelName="
        result += this.modelName
        result += ", modelNameCamel="
        result += this.modelNameCamel
        result += ", modelDisplayName="
        result += this.modelDisplayName
        result += ", modelDisplayNameCamel="
        result += this.modelDisplayNameCamel
        result += ", modelNameDisplay="
        result += this.modelNameDisplay
        result += ", optype="
        result += this.optype
        result += ", operationType="
        result += this.operationType
        result += ", oplogType="
        result += this.oplogType
        result += ", operatorType="
        result += this.operatorType
        result += ", consumePercentage="
        result += this.consumePercentage
        result += ")"
        return result
    }
}
