/*
 * An immutable pair of a validity flag and an optional validation error, with value equality,
 * hashing and a readable toString over both fields.
 */
package com.bravador.ai.chat;

public final class ChatComposerValidation {
    public final boolean isValid;
    public final ChatComposerValidationError error;

    public ChatComposerValidation(boolean isValid, ChatComposerValidationError error) {
        this.isValid = isValid;
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChatComposerValidation) {
                ChatComposerValidation composerVal = (ChatComposerValidation) other;
                // Errors are compared with == and not equals, so two distinct but equal error
                // objects do not match.
                if (this.isValid == composerVal.isValid && this.error == composerVal.error) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. A null error adds
        // 0, so (true, null) hashes to 1231 * 31 = 38161.
        int result = (this.isValid ? 1231 : 1237) * 31;
        ChatComposerValidationError error = this.error;
        return result + (error == null ? 0 : error.hashCode());
    }

    @Override
    public final String toString() {
        return "ChatComposerValidation(isValid=" + this.isValid + ", error=" + this.error + ")";
    }
}
