package app.ui.market

import app.pager.e_2
import app.pager.g

suspend fun LoadListCoroutine( pagerState: e_2,id:Int) {

        // The id is passed straight through, with no range check here.
        pagerState.g(id)

    }
