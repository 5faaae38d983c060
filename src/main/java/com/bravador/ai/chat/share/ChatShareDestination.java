/*
 * Share targets offered in the share sheet, each with a display title and an icon resource id.
 * route maps a target, plus whether an image is present, to the ChatShareRoute to run.
 */
package com.bravador.ai.chat.share;

import com.bravador.ai.ResourceIds;

public enum ChatShareDestination {
    Wechat("微信好友", ResourceIds.chat_share_wechat),
    Moments("朋友圈", ResourceIds.chat_share_moments),
    CopyLink("复制链接", ResourceIds.chat_share_copy_link),
    Image("生成图片", ResourceIds.chat_share_image),
    SaveImage("保存图片", ResourceIds.chat_share_save_image),
    More("更多", ResourceIds.chat_share_more);

    private static final kotlin.enums.EnumEntries entries;

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }

    private final int icon;

    private final String title;

    static {
        ChatShareDestination[] $values = values();
        entries = kotlin.enums.EnumEntriesKt.enumEntries($values);
    }

    ChatShareDestination(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Only Wechat and Moments count as brand targets, and route treats just these two specially.
     */
    public final boolean getBrand() {
        return this == Wechat || this == Moments;
    }

    public final int getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * The checks run in order. Image and SaveImage ignore hasImage. Brand targets choose between
     * the image and link routes by hasImage. CopyLink always creates a link. For example, More
     * with hasImage true gives ShareImage, and with false gives CreateLink.
     */
    public final ChatShareRoute route(boolean hasImage) {
        if (this == SaveImage) {
            return ChatShareRoute.SaveImage;
        }
        if (this == Image) {
            return ChatShareRoute.GenerateImage;
        }
        if (getBrand() && hasImage) {
            return ChatShareRoute.ShareImageToWechat;
        }
        if (getBrand()) {
            return ChatShareRoute.CreateWechatLink;
        }
        if (this != CopyLink && hasImage) {
            return ChatShareRoute.ShareImage;
        }
        return ChatShareRoute.CreateLink;
    }
}
