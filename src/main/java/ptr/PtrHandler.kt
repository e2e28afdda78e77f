package ptr

/**
 * The app's name for ultra-ptr's refresh handler (checkCanDoRefresh, onRefreshBegin), so that its
 * handlers go straight to PtrFrameLayout.setPtrHandler.
 */
interface PtrHandler : `in`.srain.cube.views.ptr.PtrHandler
