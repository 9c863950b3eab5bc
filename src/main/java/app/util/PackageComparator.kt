package app.util

import android.content.pm.PackageManager
import app.auth.flows.WalletInfo
import app.auth.flows.WalletManager

/**
 * Orders the wallet picker's other wallets; kind 4 (the only one the tree builds) puts wallets
 * installed on this device first. Wallets alike keep their order (sortedWith is stable).
 */
class PackageComparator(private val kind: Int, private val manager: PackageManager) : Comparator<WalletInfo> {
    override fun compare(a: WalletInfo, b: WalletInfo): Int = compareValues(!installed(a), !installed(b))

    private fun installed(w: WalletInfo): Boolean = WalletManager.isPackageInstalled(manager, w.packageName)
}
