/*
 * Unchecked exception, an IllegalStateException subclass, carrying only a message string.
 */
package com.bravador.ai.referral

class InvitationDeviceRiskException(message: String) : IllegalStateException(message)
