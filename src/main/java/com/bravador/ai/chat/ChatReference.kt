/*
 * Describes one chat reference; only type and title are required, all other fields are optional.
 */
package com.bravador.ai.chat

data class ChatReference(
    val type:String,
    val title:String,
    val content:String="",
    val fileId:String?=null,
    val id:String?=null,
    val guid:String?=null,
    val isFolder:Boolean?=null,
    val groupId:Int?=null,
    val color:String?=null,
    val source:String?=null,
    val path:String?=null,
    val sourceUrl:String?=null,
    val faviconUrl:String?=null,
    val artifactPath:String?=null,
    val sourcePath:String?=null,
    val reason:String?=null,
    val fileSizeBytes:Long?=null,
    val fileStatus:String?=null
){val displayTitle:String get()=title
/**
 * Only the statuses deleting, deleted and unavailable yield a message; any other value, including
 * null, yields null, so no status shows.
 */
fun displayStatus():String?=when(fileStatus){"deleting"->"删除未完成";"deleted"->"文件已删除";"unavailable"->"暂时无法加载，请刷新";else->null}}
