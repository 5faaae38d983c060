package com.bravador.ai.chat

/** An event of a reply's stream as the controller reads it (tool steps, browser-task updates, parallel insights). */
interface ChatStreamEvent

/** An event of one branch's stream (a parallel or edited branch), such as the room's active runs. */
interface BranchStreamEvent

/** An event of the room (V3) stream, such as a message's streamed text piece. */
interface ChatEventV2
