package com.bravador.ai.member

/**
 * Four strings default to "" and status and receiptUrl default to null, so a record decoded from
 * an empty object is still fully built.
 */
@kotlinx.serialization.Serializable
class MemberPaymentRecord {
    val paymentNo: String

    val providerType: String

    val amount: String

    val currency: String

    val status: kotlinx.serialization.json.JsonElement?

    val statusString: String

    val receiptUrl: String?

    companion object {
    }

    /**
     * The bits are paymentNo 0x1, providerType 0x2, amount 0x4, currency 0x8, status 0x10,
     * statusString 0x20 and receiptUrl 0x40. For example, seen = 0x11 keeps only paymentNo and
     * status.
     */
    constructor(
        seen: Int,
        paymentNo: String?,
        providerType: String?,
        amount: String?,
        currency: String?,
        status: kotlinx.serialization.json.JsonElement?,
        statusString: String?,
        receiptUrl: String?
    ) {
        if ((seen and 0x1) == 0x0) {
            this.paymentNo = ""
        } else {
            // A set bit with a null argument throws here, and the same holds for the other three
            // non-null strings.
            this.paymentNo = paymentNo!!
        }
        if ((seen and 0x2) == 0x0) {
            this.providerType = ""
        } else {
            this.providerType = providerType!!
        }
        if ((seen and 0x4) == 0x0) {
            this.amount = ""
        } else {
            this.amount = amount!!
        }
        if ((seen and 0x8) == 0x0) {
            this.currency = ""
        } else {
            this.currency = currency!!
        }
        if ((seen and 0x10) == 0x0) {
            this.status = null
        } else {
            this.status = status
        }
        if ((seen and 0x20) == 0x0) {
            this.statusString = ""
        } else {
            this.statusString = statusString!!
        }
        if ((seen and 0x40) == 0x0) {
            this.receiptUrl = null
        } else {
            this.receiptUrl = receiptUrl
        }
    }

    /**
     * All seven fields are compared, so records with the same paymentNo but a different status are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is MemberPaymentRecord) {
            val memberPaymentRecord: MemberPaymentRecord = other
            if (this.paymentNo != memberPaymentRecord.paymentNo) return false
            if (this.providerType != memberPaymentRecord.providerType) return false
            if (this.amount != memberPaymentRecord.amount) return false
            if (this.currency != memberPaymentRecord.currency) return false
            if (this.status != memberPaymentRecord.status) return false
            if (this.statusString != memberPaymentRecord.statusString) return false
            if (this.receiptUrl != memberPaymentRecord.receiptUrl) return false
            return true
        }
        return false
    }

    /**
     * Fields are folded by 31 in declaration order, and a null status or receiptUrl adds 0.
     */
    override fun hashCode(): Int {
        var result = this.paymentNo.hashCode() * 31
        result = (result + this.providerType.hashCode()) * 31
        result = (result + this.amount.hashCode()) * 31
        result = (result + this.currency.hashCode()) * 31
        result = (result + (this.status?.hashCode() ?: 0)) * 31
        result = (result + this.statusString.hashCode()) * 31
        return result + (this.receiptUrl?.hashCode() ?: 0)
    }

    override fun toString(): String {
        var result = "MemberPaymentRecord(paymentNo="
        result += this.paymentNo
        result += ", providerType="
        result += this.providerType
        result += ", amount="
        result += this.amount
        result += ", currency="
        result += this.currency
        result += ", status="
        result += this.status
        result += ", statusString="
        result += this.statusString
        result += ", receiptUrl="
        result += this.receiptUrl
        result += ")"
        return result
    }
}
