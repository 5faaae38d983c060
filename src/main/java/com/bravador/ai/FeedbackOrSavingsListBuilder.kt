/*
 * Fills a LazyColumn with one of two screens: the feedback form (branch 0, first constructor) or
 * the savings page (branch 1, second constructor). Each constructor stores its arguments in one
 * shared set of fields, often under unrelated names. invoke casts them back according to branch
 * before adding items to the LazyListScope it receives. The feedback path adds unkeyed items in a
 * set order, while the savings path adds keyed items whose set depends on the current query and
 * showExtras.
 */
package com.bravador.ai

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.feedback.FeedbackApi
import com.bravador.ai.feedback.FeedbackContactType
import com.bravador.ai.feedback.FeedbackEntryMode
import com.bravador.ai.savings.SavingsConfig
import com.bravador.ai.savings.SavingsSection
import kotlinx.coroutines.CoroutineScope

class FeedbackOrSavingsListBuilder : (Any?) -> Any? {
    /**
     * Set only by the constructors, it decides which casts invoke applies; a field read under the
     * wrong branch fails its cast at invoke time.
     */
    private val branch: Int

    /** Both branches share these fields; what an untyped field holds depends on the branch. */
    private val entryMode: Any?
    private val onSelect: (Any?) -> Unit
    /**
     * inputState and queryState keep their roles in both branches. Branch 0 reads inputState as an
     * optional String, and branch 1 switches layout on whether queryState is empty.
     */
    private val inputState: MutableState<Any?>
    private val queryState: MutableState<Any?>
    /**
     * Branch 0 hands it to the complaint item, and branch 1 leaves out the section and footer
     * items when it is true.
     */
    private val showExtras: Boolean
    /**
     * Holds the activity-result launcher in branch 0 and the launcherCallback function in branch
     * 1.
     */
    private val launcher: Any?
    private val context: Any?
    private val filterState: MutableState<Any?>
    private val sortState: MutableState<Any?>
    private val itemsState: MutableState<Any?>
    /**
     * Holds the contact-type state in branch 0 and the SavingsConfig in branch 1; focusState
     * likewise holds a MutableState in branch 0 and the keyboard controller in branch 1.
     */
    private val draftState: Any?
    private val focusState: Any?
    private val progress: Any?
    private val isLoading: Boolean
    private val scope: CoroutineScope
    /**
     * Holds a FeedbackApi in branch 0 and a SavingsSection in branch 1.
     */
    private val repository: Any?
    private val title: String?
    private val onBack: () -> Unit
    /**
     * Holds a MutableState in branch 0, cast to Boolean for the submit item, and a LazyListState
     * in branch 1.
     */
    private val listState: Any?

    constructor(entryMode: FeedbackEntryMode?, onSelect: (Any?) -> Unit, inputState: MutableState<Any?>, queryState: MutableState<Any?>, showExtras: Boolean, launcher: ManagedActivityResultLauncher<*, *>, context: android.content.Context, filterState: MutableState<Any?>, sortState: MutableState<Any?>, itemsState: MutableState<Any?>, draftState: MutableState<Any?>, focusState: MutableState<Any?>, progress: MutableFloatState, isLoading: Boolean, scope: CoroutineScope, repository: FeedbackApi, title: String?, onBack: () -> Unit, listState: MutableState<Any?>) {
        this.branch = 0
        this.entryMode = entryMode
        this.onSelect = onSelect
        this.inputState = inputState
        this.queryState = queryState
        this.showExtras = showExtras
        this.launcher = launcher
        this.context = context
        this.filterState = filterState
        this.sortState = sortState
        this.itemsState = itemsState
        this.draftState = draftState
        this.focusState = focusState
        this.progress = progress
        this.isLoading = isLoading
        this.scope = scope
        this.repository = repository
        this.title = title
        this.onBack = onBack
        this.listState = listState
    }

    /**
     * results is stored in context, progressCallback in progress, savingsSection in repository and
     * the entryMode lambda in entryMode. Branch 1 of invoke reads each back from those fields.
     */
    constructor(showExtras: Boolean, isLoading: Boolean, onBack: () -> Unit, onSelect: (Any?) -> Unit, entryMode: () -> Unit, savingsConfig: SavingsConfig, keyboard: SoftwareKeyboardController?, scope: CoroutineScope, listState: LazyListState, inputState: MutableState<Any?>, queryState: MutableState<Any?>, title: String, launcherCallback: (Any?) -> Unit, filterState: MutableState<Any?>, results: List<Any?>, progressCallback: (Any?) -> Unit, sortState: MutableState<Any?>, itemsState: MutableState<Any?>, savingsSection: SavingsSection) {
        this.branch = 1
        this.showExtras = showExtras
        this.isLoading = isLoading
        this.onBack = onBack
        this.onSelect = onSelect
        this.entryMode = entryMode
        this.draftState = savingsConfig
        this.focusState = keyboard
        this.scope = scope
        this.listState = listState
        this.inputState = inputState
        this.queryState = queryState
        this.title = title
        this.launcher = launcherCallback
        this.filterState = filterState
        this.context = results
        this.progress = progressCallback
        this.sortState = sortState
        this.itemsState = itemsState
        this.repository = savingsSection
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(value: Any?): Any? {
        // The argument must be the LazyListScope to add items to; any other value fails this cast.
        val receiver = value as LazyListScope
        if (branch == 0) {
            val entryMode = entryMode as FeedbackEntryMode?
            val launcher = launcher as ManagedActivityResultLauncher<*, *>
            val context = context as Context
            val draftState = draftState as MutableState<*>
            val focusState = focusState as MutableState<*>
            val progress = progress as MutableFloatState
            val repository = repository as FeedbackApi
            val listState = listState as MutableState<*>
            // Without an entry mode only two items are added, the one given onSelect and slot25;
            // the form items below need a mode.
            if (entryMode == null) {
                receiver.item {
                    BrowserSyncDataSource(onSelect, 1)
                }
                receiver.item {
                    ComposableSingletons.slot25()
                }
            } else {
                // This heading item appears only when inputState holds a non-null string, and an
                // empty string still adds it. With a null value the form has five items; otherwise
                // it has six.
                val queryText = inputState.value as String?
                if (queryText != null) {
                    receiver.item {
                        ComposableContentLambda(queryText, 5).invoke(this)
                    }
                }
                receiver.item {
                    LinkMenuContent(entryMode, 1, queryState, inputState).invoke(this, currentComposer, 0)
                }
                receiver.item {
                    with(FeedbackComplaintItem(showExtras, launcher, context, filterState)) { Content() }
                }
                receiver.item {
                    ComposeContentLambda(sortState, itemsState, draftState, inputState, focusState, progress, 2).invoke(this)
                }
                receiver.item {
                    ComposableSingletons.slot26()
                }
                receiver.item {
                    // A null title is sent as a blank token, so the request goes without an Authorization header.
                    FeedbackComplaintSubmitItem(
                        context, queryState as MutableState<String>, filterState as MutableState<List<FeedbackImageAttachment>>,
                        itemsState as MutableState<Boolean>, sortState as MutableState<String>, draftState as MutableState<FeedbackContactType>,
                        listState as MutableState<Boolean>, inputState as MutableState<String?>, repository, entryMode, title.orEmpty(), scope, onBack, isLoading
                    ).invoke(this)
                }
            }
        } else {
            val entryMode = entryMode as () -> Unit
            val savingsConfig = draftState as SavingsConfig
            val keyboard = focusState as SoftwareKeyboardController?
            val listState = listState as LazyListState
            val launcher = launcher as (Any?) -> Unit
            val results = context as List<*>
            val progress = progress as (Any?) -> Unit
            val repository = repository as SavingsSection
            // Keys must stay unique within this list, because Compose rejects a repeated key. The
            // keys also let items keep their state while the conditional items come and go.
            receiver.item(key = "header") {
                SavingsIncrementalSyncLambda(isLoading, onBack, onSelect, entryMode)
            }
            receiver.item(key = "search") {
                SavingsSearchBar(savingsConfig, isLoading, keyboard, scope, listState, inputState, queryState)
            }
            // queryState must hold a non-null String here. For example, with "" the list is
            // header, search, shortcuts and sticky categories, plus section and footer when
            // showExtras is false; with "abc" it is header, search and results.
            if ((queryState.value as String).length == 0) {
                receiver.item(key = "shortcuts") {
                    SavingsShortcutsSection(savingsConfig, isLoading, title, launcher, filterState, results, progress, sortState, scope, listState, itemsState)
                }
                // The categories row stays pinned at the top while later items scroll beneath it.
                receiver.stickyHeader(key = "categories") {
                    SavingsCategoriesSection(results, isLoading, filterState, progress)
                }
                // The section and the footer are each gated on the same showExtras check, so they
                // always appear or disappear together.
                if (!showExtras) {
                    receiver.item(key = "section") {
                        SavingsSectionContent(repository, savingsConfig, isLoading, title, sortState, launcher)
                    }
                }
                if (!showExtras) {
                    receiver.item(key = "footer") {
                        SavingsFooter(savingsConfig, isLoading)
                    }
                }
            } else {
                receiver.item(key = "results") {
                    MultiCaseComposable(savingsConfig, queryState, isLoading, inputState, title, sortState, launcher)
                }
            }
        }
        return Unit
    }
}
