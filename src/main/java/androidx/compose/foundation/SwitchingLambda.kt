/*
 * Lets one object act as a single-argument function by storing three Any? values and a Long, with
 * caseIndex choosing the body. Cases 0 to 2 cast the fields and the argument and pass them to
 * other functions. Any other index runs a bookmark update, which returns an edited copy of the
 * given node and also stores it in a ref.
 */
package androidx.compose.foundation

import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.f
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import com.bravador.ai.browser.data.BookmarkNode
import com.bravador.ai.browser.data.BrowserBookmarkNodeType
import com.bravador.ai.browser.data.UrlSchemeValidator
import kotlin.jvm.internal.Ref

/**
 * Single-argument lambda shared by several call sites; [caseIndex] selects which body runs.
 */
class SwitchingLambda : (Any?) -> Any? {
    /**
     * Only 0, 1 and 2 have their own branches. Every other value, including the 3 set by the
     * bookmark constructor, runs the bookmark update.
     */
    val caseIndex: Int
    /**
     * The bookmark branch stores this as the node's dateModifiedMillis. The other branches pass it
     * on as it is.
     */
    val packedValue: Long
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(packedValue: Long, first: FloatArray?, second: Ref.IntRef?, third: Ref.FloatRef?) {
        // Fixed to 2, the branch that receives p1 as a ParagraphInfo.
        this.caseIndex = 2
        this.packedValue = packedValue
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(first: Any?, second: Any?, packedValue: Long, third: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.packedValue = packedValue
        this.third = third
    }

    // Bookmark edit: first is the new URL, third the new title, second receives the updated node.
    constructor(
        first: String?,
        second: String?,
        packedValue: Long,
        third: Ref.ObjectRef<BookmarkNode?>?,
    ) {
        this.caseIndex = 3
        this.first = first
        // second and third are stored swapped, putting the title in field third and the ref in
        // field second, which is where invoke reads them.
        this.third = second
        this.packedValue = packedValue
        this.second = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        // p1 must be a ContentDrawScope. third may be null because it is cast to ColorFilter?.
        0 -> BorderModifierNode.c(
            first as Rect,
            second as Ref.ObjectRef<*>,
            packedValue,
            third as ColorFilter?,
            p1 as ContentDrawScope,
        )

        // second is cast to a nullable State, so it may be null. p1 must be a DrawScope.
        1 -> f(
            first as FloatProducer,
            second as State<Float?>?,
            packedValue,
            third as Path,
            p1 as DrawScope,
        )

        2 -> MultiParagraph.b(
            packedValue,
            first as FloatArray,
            second as Ref.IntRef,
            third as Ref.FloatRef,
            p1 as ParagraphInfo,
        )

        else -> {
            // A p1 that is not a BookmarkNode throws ClassCastException before any change is made.
            val node = p1 as BookmarkNode
            val nextUrl = this.first as String?
            val nextTitle = this.third as String?
            val resolvedUrl = (if (nextUrl != null) {
                // The URL is checked before the node type, so a rejected URL throws even for a
                // node that is not a Url node. A valid URL is replaced by its normalized form.
                UrlSchemeValidator.normalizeAllowedUrl(nextUrl) ?: throw IllegalArgumentException("Bookmark URL is not supported")
            } else {
                // A null URL keeps the node's existing url.
                node.url
            })
            // A missing or blank title keeps the node's current name.
            val bookmarkTitle = nextTitle?.trim()?.takeUnless { it.isBlank() } ?: node.name
            // Only name, url, dateModifiedMillis and metaInfo are set explicitly, and copy keeps
            // every other property. For example, a title of spaces around Docs becomes Docs.
            val updated = node.copy(
                name = bookmarkTitle,
                url = if (node.type === BrowserBookmarkNodeType.Url) {
                    resolvedUrl
                } else {
                    // Non-Url nodes always get a null url, discarding both the old value and any
                    // new one.
                    null
                },
                dateModifiedMillis = packedValue,
                metaInfo = node.metaInfo,
            )
            (second as Ref.ObjectRef<BookmarkNode?>).element = updated
            // The ref is written before returning, so the caller can read the updated node from
            // either.
            updated
        }
    }
}
