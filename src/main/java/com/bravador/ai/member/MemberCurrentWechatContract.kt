package com.bravador.ai.member

@kotlinx.serialization.Serializable
class MemberCurrentWechatContract {
    val hasContract: Boolean

    val contractStatus: String?

    constructor(seen: Int, contractStatus: String?, hasContract: Boolean) {
        // Only hasContract (bit 0x1) is required. Note that the parameter order, contractStatus
        // then hasContract, is the reverse of the bit order.
        if (0x1 != (seen and 0x1)) {
            j5.b1_2.l(
                MemberCurrentWechatContractSerializer.descriptor,
                seen,
                1
            )
        }
        this.hasContract = hasContract
        // contractStatus is null whenever bit 0x2 is unset, whatever value was passed.
        if ((seen and 0x2) == 0x0) {
            this.contractStatus = null
        } else {
            this.contractStatus = contractStatus
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is MemberCurrentWechatContract) {
            val memberCurrentWechatContract: MemberCurrentWechatContract = other
            if (this.hasContract != memberCurrentWechatContract.hasContract) return false
            if (this.contractStatus != memberCurrentWechatContract.contractStatus) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are what Boolean.hashCode() returns for true and false.
        val result = if (this.hasContract) 1231 else 1237
        val contractStatus2: String? = this.contractStatus
        return result * 31 + if (contractStatus2 != null) contractStatus2.hashCode() else 0
    }

    override fun toString(): String {
        var result = "MemberCurrentWechatContract(hasContract="
        result += this.hasContract
        result += ", contractStatus="
        result += this.contractStatus
        result += ")"
        return result
    }

    companion object {
    }
}
