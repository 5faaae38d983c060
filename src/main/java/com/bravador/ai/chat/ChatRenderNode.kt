package com.bravador.ai.chat

/** A message's size figures for the render logs: the tree's ChatRenderPerfMessageStats, under the name some callers use. */
internal typealias ChatRenderNode = ChatRenderPerfMessageStats
