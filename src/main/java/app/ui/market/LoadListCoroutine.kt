/*
 * Animates the pager to page id and suspends until the scroll ends.
 */
package app.ui.market

import androidx.compose.foundation.pager.PagerState

suspend fun LoadListCoroutine( pagerState: PagerState,id:Int) {

        pagerState.animateScrollToPage(id)

    }
