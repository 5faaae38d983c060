/*
 * Serves as many small callbacks in one function object, with the behaviour chosen by $id. Most
 * ids cast p1 to the type that id expects and store it in $state. Id 6 stores only the focus flag,
 * and id 9 logs a click before storing the product's id. Id 13 completes the pending deferred held
 * in $state. Id 7 and every unlisted id return a disposable built on $state.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingOfferHelp
import com.bravador.ai.shopping.ShoppingProduct

 class ShoppingStateSetter(
     val `$state`: MutableState<Any?>,
     val `$id`: Int,
 ) : (Any?) -> Any? {
   /**
    * A p1 of the wrong type for the current id throws ClassCastException at the cast.
    */
   override fun invoke(p1: Any?): Any? {
     when(`$id`) {
       0 -> {
         val it = p1 as ShoppingOfferHelp
         `$state`.value = it
       }
       1 -> {
         val it = p1 as ShoppingOfferHelp
         `$state`.value = it
       }
       2 -> {
         val it = p1 as ShoppingOfferHelp
         `$state`.value = it
       }
       3 -> {
         val it = p1 as String
         `$state`.value = it
       }
       4 -> {
         val it = p1 as ShoppingFeedLayout
         `$state`.value = it
       }
       5 -> {
         val it = p1 as ShoppingFeedLayout
         `$state`.value = it
       }
       6 -> {
         val it = p1 as FocusState
         `$state`.value = it.hasFocus
       }
       7 -> {
         val it = p1 as DisposableEffectScope
         return ShoppingFeedHostDisposable(`$state`)
       }
       8 -> {
         val it = p1 as ShoppingFeedLayout
         `$state`.value = it
       }
       9 -> {
         val it = p1 as ShoppingProduct
         // The click is logged before the id is written, so it is recorded even though only the
         // id, not the product, is kept.
         PageTracker.instance.trackClick(name = "shopping.feed.product", targetPage = "shopping.detail")
         `$state`.value = it.id
       }
       10 -> {
         val it = p1 as ShoppingLandingDestination
         `$state`.value = it
       }
       11 -> {
         val it = p1 as String
         `$state`.value = it
       }
       12 -> {
         val it = p1 as String
         `$state`.value = it
       }
       13 -> {
         val it = p1 as Boolean
         // `$state` is set to null before complete is called, so a repeated call with id 13 finds null
         // and calls nothing.
         val cont = `$state`.value as kotlinx.coroutines.CompletableDeferred<Any?>?
         `$state`.value = null
         cont?.complete(it)
       }
       else -> {
         // else catches every id outside 0 to 13, including negative ones, so any such id expects
         // a DisposableEffectScope.
         val it = p1 as DisposableEffectScope
         return ShoppingLocationPermissionDisposable(`$state`)
       }
     }
     // Every branch except 7 and else falls through to here and returns Unit.
     return Unit
   }
 }
