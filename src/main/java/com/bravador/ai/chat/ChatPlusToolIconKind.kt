/*
 * Maps each tool icon kind to an optional drawable resource id.
 */
package com.bravador.ai.chat

import com.bravador.ai.ResourceIds

/**
 * drawableResId defaults to null, so callers must handle kinds that carry no drawable.
 */
enum class ChatPlusToolIconKind(val drawableResId: Int? = null) {
    Camera(ResourceIds.plus_camera),
    Image(ResourceIds.plus_sheet_banner),
    File(ResourceIds.web_bookmarks_folder_custom),
    Wechat(ResourceIds.plus_wechat),
    FolderPlus(ResourceIds.plus_sheet_folder_add),
    CreateImage(ResourceIds.plus_sheet_create_image),
    /**
     * Wave, Web and Coupon pass no resource, so their drawableResId stays null.
     */
    Wave,
    Web,
    DeepSearch(ResourceIds.plus_sheet_deep_search),
    Chat(ResourceIds.plus_chat),
    Coupon,
    Bot(ResourceIds.plus_sheet_bot_thin),
    Skills(ResourceIds.interaction_chat_composer_skills_crisp),
    CreateWebPage(ResourceIds.plus_sheet_create_web_page),
}
