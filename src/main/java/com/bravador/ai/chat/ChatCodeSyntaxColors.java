/*
 * Bundles six packed color values for code syntax highlighting and gives them value equality, a
 * combined hash and a readable text form. Each field is a raw long, and equals compares the six
 * longs for exact equality.
 */
package com.bravador.ai.chat;

/**
 * Six packed Compose colors for code highlighting. Compared, hashed and printed as Color does for its packed
 * value (Java cannot name Color's equals-impl0/hashCode-impl/toString-impl: the same long equality, Long.hashCode,
 * and the platform's color long, which packs a color as Compose does).
 */
public final class ChatCodeSyntaxColors {
    public final long comment;
    public final long keyword;
    public final long string;
    public final long number;
    public final long property;
    public final long function;

    /**
     * Parameter order matches field order, and equals, hashCode and toString use the same order.
     */
    public ChatCodeSyntaxColors(long comment, long keyword, long string, long number, long property, long function) {
        this.comment = comment;
        this.keyword = keyword;
        this.string = string;
        this.number = number;
        this.property = property;
        this.function = function;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatCodeSyntaxColors)) {
            return false;
        }
        ChatCodeSyntaxColors chatCodeSyntaxColors = (ChatCodeSyntaxColors) other;
        return this.comment == chatCodeSyntaxColors.comment && this.keyword == chatCodeSyntaxColors.keyword && this.string == chatCodeSyntaxColors.string && this.number == chatCodeSyntaxColors.number && this.property == chatCodeSyntaxColors.property && this.function == chatCodeSyntaxColors.function;
    }

    @Override
    public final int hashCode() {
        // Objects.hashCode boxes each long to a Long, whose hash equals Long.hashCode, so all six
        // terms hash alike. function is added after the final *31, ending the chain. With comment
        // = 1 and the rest 0, the hash is 31^5 = 28629151.
        return Long.hashCode(this.function) + (((((Long.hashCode(this.comment) * 31 + java.util.Objects.hashCode(this.keyword)) * 31 + java.util.Objects.hashCode(this.string)) * 31 + java.util.Objects.hashCode(this.number)) * 31 + java.util.Objects.hashCode(this.property)) * 31);
    }

    @Override
    public final String toString() {
        // Color.valueOf(long) turns each packed value into a platform Color whose toString
        // supplies the text, so printing needs a platform level where that overload exists.
        String colorString = android.graphics.Color.valueOf(this.comment).toString();
        String colorString2 = android.graphics.Color.valueOf(this.keyword).toString();
        String colorString3 = android.graphics.Color.valueOf(this.string).toString();
        String colorString4 = android.graphics.Color.valueOf(this.number).toString();
        String colorString5 = android.graphics.Color.valueOf(this.property).toString();
        String colorString6 = android.graphics.Color.valueOf(this.function).toString();
        StringBuilder sb = new StringBuilder("ChatCodeSyntaxColors(comment=");
        sb.append(colorString);
        sb.append(", keyword=");
        sb.append(colorString2);
        sb.append(", string=");
        sb.append(colorString3).append(", number=").append(colorString4).append(", property=");
        return sb.append(colorString5).append(", function=").append(colorString6).append(")").toString();
    }
}
