package com.bravador.ai.chat;

import androidx.compose.ui.graphics.Color;

/**
 * Six packed Compose colors for code highlighting. Comparison and hashing go through the Color
 * helpers, not raw long equality.
 */
public final class ChatCodeSyntaxColors {
    public final long comment;
    public final long keyword;
    public final long string;
    public final long number;
    public final long property;
    public final long function;

    public ChatCodeSyntaxColors(long j, long j2, long j3, long j4, long j5, long j6) {
        this.comment = j;
        this.keyword = j2;
        this.string = j3;
        this.number = j4;
        this.property = j5;
        this.function = j6;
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
        return Color.equals_impl0(this.comment, chatCodeSyntaxColors.comment) && Color.equals_impl0(this.keyword, chatCodeSyntaxColors.keyword) && Color.equals_impl0(this.string, chatCodeSyntaxColors.string) && Color.equals_impl0(this.number, chatCodeSyntaxColors.number) && Color.equals_impl0(this.property, chatCodeSyntaxColors.property) && Color.equals_impl0(this.function, chatCodeSyntaxColors.function);
    }

    @Override
    public final int hashCode() {
        // Hash mixes the six colors with multiplier 31 in declaration order, from comment to
        // function.
        return Color.hashCode_impl(this.function) + androidx.camera.video.a_2.e(this.property, androidx.camera.video.a_2.e(this.number, androidx.camera.video.a_2.e(this.string, androidx.camera.video.a_2.e(this.keyword, Color.hashCode_impl(this.comment) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Each color is converted to its string form before the text is built, in declaration
        // order.
        String colorString = Color.toString_impl(this.comment);
        String colorString2 = Color.toString_impl(this.keyword);
        String colorString3 = Color.toString_impl(this.string);
        String colorString4 = Color.toString_impl(this.number);
        String colorString5 = Color.toString_impl(this.property);
        String colorString6 = Color.toString_impl(this.function);
        StringBuilder sb = new StringBuilder("ChatCodeSyntaxColors(comment=");
        sb.append(colorString);
        sb.append(", keyword=");
        sb.append(colorString2);
        sb.append(", string=");
        androidx.compose.ui.layout.o_2.y(sb, colorString3, ", number=", colorString4, ", property=");
        return androidx.activity.a_2.s(sb, colorString5, ", function=", colorString6, ")");
    }
}
