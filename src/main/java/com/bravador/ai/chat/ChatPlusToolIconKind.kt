package com.bravador.ai.chat

import com.bravador.ai.DrawableResources

/**
 * drawableResId is null for Wave, Web and Coupon, so callers must handle a missing drawable.
 */
enum class ChatPlusToolIconKind(val drawableResId: Int? = null) {
    Camera(DrawableResources.plus_camera),
    Image(DrawableResources.plus_sheet_banner),
    File(DrawableResources.web_bookmarks_folder_custom),
    Wechat(DrawableResources.plus_wechat),
    FolderPlus(DrawableResources.plus_sheet_folder_add),
    CreateImage(DrawableResources.plus_sheet_create_image),
    /**
     * Uses the null default, so there is no drawable.
     */
    Wave,
    Web,
    DeepSearch(DrawableResources.plus_sheet_deep_search),
    Chat(DrawableResources.plus_chat),
    Coupon,
    Bot(DrawableResources.plus_sheet_bot_thin),
    Skills(DrawableResources.interaction_chat_composer_skills_crisp),
    CreateWebPage(DrawableResources.plus_sheet_create_web_page),
}
