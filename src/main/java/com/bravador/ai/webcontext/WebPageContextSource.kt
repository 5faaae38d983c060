package com.bravador.ai.webcontext

/** Where a captured page comes from (written from its callers: the home browser's tabs). */
enum class WebPageContextSource { HomeWebBrowser }

/** Why a page is captured (written from its callers: to attach it to a chat question). */
enum class WebPageContextCaptureReason { AttachToChat }
