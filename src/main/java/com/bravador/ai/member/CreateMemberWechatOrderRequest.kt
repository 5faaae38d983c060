package com.bravador.ai.member

@kotlinx.serialization.Serializable
class CreateMemberWechatOrderRequest {
    val productSkuId: Int

    val requestNo: String

    val expectedPrice: MemberPrice?

    constructor(seen: Int, productSkuId: Int, requestNo: String?, expectedPrice: MemberPrice?) {
        // Bits 0x1 (productSkuId) and 0x2 (requestNo) are required. For example, seen = 0x5 lacks
        // 0x2, so j5.b1_2.l is given the descriptor, seen and the required mask 3.
        if (0x3 != (seen and 0x3)) {
            j5.b1_2.l(CreateMemberWechatOrderRequestSerializer.descriptor, seen, 3)
        }
        this.productSkuId = productSkuId
        // This throws if requestNo arrives null, even when the mask check passed.
        this.requestNo = requestNo!!
        // expectedPrice is optional and is null when bit 0x4 is unset.
        if ((seen and 0x4) == 0x0) {
            this.expectedPrice = null
        } else {
            this.expectedPrice = expectedPrice
        }
    }

    /**
     * This constructor uses every argument as given, with no mask or defaults.
     */
    constructor(productSkuId: Int, requestNo: String, expectedPrice: MemberPrice?) {
        this.productSkuId = productSkuId
        this.requestNo = requestNo
        this.expectedPrice = expectedPrice
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CreateMemberWechatOrderRequest) {
            val createMemberWechatOrderRequest: CreateMemberWechatOrderRequest = other
            if (this.productSkuId != createMemberWechatOrderRequest.productSkuId) return false
            if (this.requestNo != createMemberWechatOrderRequest.requestNo) return false
            if (this.expectedPrice != createMemberWechatOrderRequest.expectedPrice) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        val expectedPrice2: MemberPrice? = this.expectedPrice
        // For example, productSkuId 2 gives (62 + requestNo hash) * 31, plus 0 when expectedPrice
        // is null.
        val result = (this.productSkuId * 31 + this.requestNo.hashCode()) * 31
        return result + if (expectedPrice2 != null) expectedPrice2.hashCode() else 0
    }

    override fun toString(): String {
        var result = "CreateMemberWechatOrderRequest(productSkuId="
        result += this.productSkuId
        result += ", requestNo="
        result += this.requestNo
        result += ", expectedPrice="
        result += this.expectedPrice
        result += ")"
        return result
    }

    companion object {
    }
}
