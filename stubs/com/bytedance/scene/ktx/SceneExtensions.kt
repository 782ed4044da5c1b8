// Stand-in for bytedance Scene's scene-ktx helpers (com.bytedance.scene:scene-ktx, not served):
// requireFragmentActivity() and activityViewModels(), a ViewModel kept by the host FragmentActivity.
package com.bytedance.scene.ktx

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.scene.Scene

/** The activity that hosts this scene, as a FragmentActivity. */
fun Scene.requireFragmentActivity(): FragmentActivity = requireActivity() as FragmentActivity

/**
 * A ViewModel of class VM from the host activity's ViewModelStore, fetched on first use (so only once
 * the scene is attached); scenes of the same activity share it.
 */
inline fun <reified VM : ViewModel> Scene.activityViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val activity = requireFragmentActivity()
    val factory = factoryProducer?.invoke() ?: activity.defaultViewModelProviderFactory
    ViewModelProvider(activity.viewModelStore, factory).get(VM::class.java)
}
