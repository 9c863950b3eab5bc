package app.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStoreOwner

/** The activity's view-model store without its default factory, so hiltViewModel() finds what a test put there. */
fun storeOf(activity: ComponentActivity): ViewModelStoreOwner =
    object : ViewModelStoreOwner { override val viewModelStore = activity.viewModelStore }
