/*
 * Turns scanned QR text, or a scan deep link delivered to the running app, into a ScanResult that
 * is handed to the caller at most once. Camera permission lives in Compose state: it is requested
 * when the screen first appears, re-checked on each resume, and the camera preview is composed
 * only while it is granted. Text from the scanner view and from DeepLinkBus both go through
 * handleRaw. handleRaw accepts bare Solana or 0x addresses, `solana:` URIs and plain-payment
 * EIP-681 `ethereum:` URIs. The first success sets the `done` latch, while unrecognized text sets
 * errorPayload, which shows a red border and a banner and clears itself after three seconds.
 */
package app.wallet

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.analytics.trackAction
import app.analytics.trackError
import app.ui.AppIconButton
import app.ui.PrimaryButton
import app.ui.bodyStyle
import app.ui.titleStyle
import app.theme.neonColors
import `fun`.beldara.app.data.EvmChains
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.delay

@Composable
fun ScanScreen(onResult: (ScanResult) -> Unit, onShowMyQr: () -> Unit, onBack: () -> Unit) {
  val context = LocalContext.current
  val lifecycleOwner = LocalLifecycleOwner.current
  // Read synchronously so an already granted camera shows the preview on the first frame without a
  // round trip through the launcher.
  var hasPermission by remember {
    mutableStateOf(
      ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED
    )
  }
  var permissionDenied by remember { mutableStateOf(false) } // denied once → explain
  var errorPayload by remember { mutableStateOf<String?>(null) } // set → error banner shown
  // Latch: this screen has already emitted a result.
  var done by remember { mutableStateOf(false) }
  // A refusal sets permissionDenied, which switches the button below from re-asking to opening the
  // app settings.
  val askCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
    hasPermission = granted
    permissionDenied = !granted
  }
  // Keyed on Unit, so the prompt launches once on entry, not on every recomposition.
  LaunchedEffect(Unit) {
    if (!hasPermission) askCamera.launch(Manifest.permission.CAMERA)
  }
  // Re-check the permission whenever the screen resumes (e.g. back from the app settings).
  DisposableEffect(lifecycleOwner) {
    // Only a grant clears permissionDenied; a resume that still lacks the permission keeps the
    // settings route for the button.
    val observer = LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_RESUME) {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
          PackageManager.PERMISSION_GRANTED
        hasPermission = granted
        if (granted) permissionDenied = false
      }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
  }

  // Checks run in order: a bare Solana address, then a bare 0x address, then the two URI schemes;
  // anything else becomes Unrecognized. The scheme test is case-insensitive, but every substring
  // is cut from `trimmed`, so the address keeps its original letter case.
  fun handleRaw(raw: String) {
    if (done) return
    // Matching uses the trimmed text, but the error banner stores the untrimmed `raw`.
    val trimmed = raw.trim()
    val result: ScanResult = if (DeepLinkBus.isSolanaAddress(trimmed)) {
      Sol(trimmed, null)
    } else if (DeepLinkBus.evmAddressRegex.matches(trimmed)) {
      Evm(trimmed, null, null)
    } else {
      val lower = trimmed.lowercase(Locale.ROOT)
      if (lower.startsWith("solana:")) {
        // solana:[//]<address>[?amount=<decimal>]
        val rest = trimmed.substring(7).removePrefix("//")
        val address = rest.substringBefore('?')
        if (DeepLinkBus.isSolanaAddress(address)) {
          // The amount must be digits with an optional fraction, so `.5`, `-1` and `1e3` become
          // null while the address is still accepted.
          val amount = DeepLinkBus.parseQuery(rest.substringAfter('?', ""))["amount"]
            ?.takeIf { Regex("^[0-9]+(\\.[0-9]+)?$").matches(it) }
          Sol(address, amount)
        } else {
          ScanResult.Unrecognized
        }
      } else if (lower.startsWith("ethereum:")) {
        // EIP-681: ethereum:[pay-]<address>[@<chainId>][/<function>][?value=<wei>]
        val rest = trimmed.substring(9).removePrefix("pay-")
        // For `ethereum:pay-0xAb…@1?value=5` the target is `0xAb…@1`, the address is `0xAb…` and
        // chainId is 1. Any `/` before the query, such as `@1/transfer`, makes the whole code
        // Unrecognized.
        val target = rest.substringBefore('?').substringBefore('/')
        val address = target.substringBefore('@')
        // A missing or non-numeric part after `@` gives null, and the chain then stays null
        // without rejecting the code.
        val chainId = target.substringAfter('@', "").toIntOrNull()
        // a function call (".../transfer") is not a plain payment to the address
        if (DeepLinkBus.evmAddressRegex.matches(address) && !rest.substringBefore('?').contains('/')) {
          // Reverse lookup: the first map key whose id equals chainId. An id absent from the map
          // leaves chain null.
          val chain = chainId?.let { id ->
            EvmChains.CHAIN_ID.entries.firstOrNull { it.value == id }?.key
          }
          // wei → native units (18 decimals)
          val amount = DeepLinkBus.parseQuery(rest.substringAfter('?', ""))["value"]?.let { wei ->
            runCatching {
              // Example: value=1500000000000000000 becomes "1.5". Zero is replaced by
              // BigDecimal.ZERO so it prints as "0". Text BigDecimal cannot parse is caught by
              // runCatching and yields null, and negative results are dropped by the `-` check.
              val native = BigDecimal(wei).movePointLeft(18)
              (if (native.signum() == 0) BigDecimal.ZERO else native.stripTrailingZeros()).toPlainString()
            }.getOrNull()?.takeIf { !it.startsWith("-") }
          }
          Evm(address, chain, amount)
        } else {
          ScanResult.Unrecognized
        }
      } else {
        ScanResult.Unrecognized
      }
    }
    // trackError fires only when no banner is showing. A repeat of the same bad code leaves
    // errorPayload unchanged, so it neither logs again nor restarts the timer; a different bad
    // code replaces the banner text.
    if (result == ScanResult.Unrecognized) {
      if (errorPayload == null) trackError()
      errorPayload = raw
    } else {
      // emit exactly once even if the same code is reported twice
      done = true
      // `done` was set just before, so later frames or deep links return early and onResult runs
      // once.
      trackAction()
      onResult(result)
    }
  }

  // A scan deep link delivered to the running app is handled like a scanned code.
  val scanDeepLinks by DeepLinkBus.scanDeepLinks.collectAsState()
  // Re-runs whenever the collected value changes, and a null value does nothing. The bus value is
  // consumed before handling.
  LaunchedEffect(scanDeepLinks) {
    scanDeepLinks?.let { uri ->
      DeepLinkBus.consumeScanDeepLink()
      handleRaw(uri)
    }
  }
  // Keyed on the payload: a different bad code cancels the pending delay and starts a fresh
  // 3-second window.
  LaunchedEffect(errorPayload) {
    if (errorPayload != null) {
      delay(3_000)
      errorPayload = null
    }
  }

  Box(Modifier.fillMaxSize().background(Color.Black)) {
    if (hasPermission) {
      // One remembered background thread survives recompositions. It is shut down when this branch
      // leaves composition, whether because the permission is lost or the screen is disposed.
      val executor = remember { Executors.newSingleThreadExecutor() }
      DisposableEffect(Unit) {
        onDispose { executor.shutdown() }
      }
      // The factory runs when the view is created, and every decoded string it reports goes
      // through handleRaw, so the latch and error handling apply to it too.
      AndroidView(
        factory = { ctx -> createScannerView(ctx, lifecycleOwner, executor) { raw -> handleRaw(raw) } },
        modifier = Modifier
          .fillMaxSize()
          .semantics { contentDescription = "Camera preview" }
      )
      DisposableEffect(Unit) {
        // get() waits on the provider future. unbindAll releases the camera use cases when the
        // preview leaves composition.
        onDispose { ProcessCameraProvider.getInstance(context).get().unbindAll() }
      }
    }
    Column(
      modifier = Modifier
        .fillMaxSize()
        .statusBarsPadding()
        .navigationBarsPadding()
        .padding(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.semantics { contentDescription = "Back" }) {
          AppIconButton("back", onClick = { onBack() })
        }
        Spacer(Modifier.width(12.dp))
        Text("Scan a wallet QR", style = titleStyle(20.sp, color = Color.White))
      }
      Spacer(Modifier.weight(1f))
      // The border turns to the error colour while an error banner is showing.
      Box(
        Modifier
          .size(250.dp)
          .border(
            3.dp,
            if (errorPayload != null) neonColors().error else neonColors().accent,
            RoundedCornerShape(28.dp)
          )
          .semantics { contentDescription = "Scan area" }
      )
      // A granted permission wins over the denied state, so the denied wording shows only while
      // the camera is still unavailable.
      Text(
        when {
          hasPermission -> "Point at a Solana or EVM (0x) address QR code"
          permissionDenied -> "Camera access is off"
          else -> "BeldaRa needs the camera to scan QR codes"
        },
        Modifier.padding(top = 18.dp),
        textAlign = TextAlign.Center,
        style = bodyStyle(14.5.sp, FontWeight.Medium, Color.White)
      )
      if (!hasPermission) {
        Text(
          if (permissionDenied) {
            "Allow the camera to scan. Nothing is recorded or uploaded — codes are read on your phone."
          } else {
            "Codes are read on your phone; nothing is recorded or uploaded."
          },
          Modifier.padding(top = 6.dp),
          textAlign = TextAlign.Center,
          style = bodyStyle(13.sp, color = Color.White.copy(alpha = 0.7f))
        )
        // Shown only without permission, so the preview and this button never appear together.
        PrimaryButton(
          "Allow camera",
          Modifier.padding(top = 14.dp).fillMaxWidth(0.7f),
          icon = "scan",
          height = 48.dp,
          cornerRadius = 16.dp,
          onClick = {
            // once denied, the system dialog no longer shows; send the user to the app settings
            if (permissionDenied) {
              context.startActivity(
                Intent(
                  Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                  Uri.fromParts("package", context.packageName, null)
                )
              )
            } else {
              askCamera.launch(Manifest.permission.CAMERA)
            }
          }
        )
      }
      // A polite live region, so screen readers announce the banner when it appears without
      // interrupting other speech.
      if (errorPayload != null) {
        Column(
          Modifier
            .padding(top = 14.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(neonColors().error.copy(alpha = 0.18f))
            .border(1.dp, neonColors().error.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
            .padding(14.dp)
            .semantics { liveRegion = LiveRegionMode.Polite }
        ) {
          Text("Not a wallet address", style = bodyStyle(15.sp, FontWeight.SemiBold, neonColors().errorText))
          Text(
            "This QR code isn't a Solana or EVM address. Try another code.",
            Modifier.padding(top = 2.dp),
            style = bodyStyle(12.5.sp, color = Color.White.copy(alpha = 0.75f))
          )
        }
      }
      Spacer(Modifier.weight(1f))
      Text(
        "Show my QR",
        Modifier
          .clip(RoundedCornerShape(14.dp))
          .clickable { onShowMyQr() }
          .padding(horizontal = 18.dp, vertical = 12.dp)
          .semantics { role = Role.Button },
        style = bodyStyle(15.sp, FontWeight.SemiBold, neonColors().accent)
      )
    }
  }
}
