/*
 * Gathers app-wide helpers in one singleton: snackbars and toasts, locale-aware price and
 * measurement text, item code incrementing, price estimates from stored unit prices, subscription
 * and account checks, fixed links, and draw-flag packing. Most helpers read settings through
 * PreferenceHelper by string key on every call, so their results follow the user's current
 * settings; the measurement helpers derive the unit from the stored measurement-unit string. Both
 * snackbar helpers show their snackbar through showInTurn, which keeps the latest one reachable
 * until it appears. The many access checks share isSubscriptionActive, which combines the stored
 * expiry time with WmApplication.isAppUpdated.
 */
package com.valvira.measure.utilities

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import app.model.AppLink
import app.model.BillingResponse
import app.model.MeasureUnit
import app.model.MeasurementType
import app.model.ProductType
import app.model.RoundingMode2
import app.model.RoundingStep
import app.units.UnitConvert
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.valvira.measure.R
import com.valvira.measure.WmApplication
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.ui.activitiesAndFragments.account.SignInActivity
import com.valvira.measure.ui.activitiesAndFragments.account.SignUpActivity
import com.valvira.measure.ui.activitiesAndFragments.account.VerificationActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Being an object, its mutable state (waitingSnackbar and the inputFilter var) is process-wide and
 * shared by every caller.
 */
object AppUtilities {

    /**
     * The latest snackbar asked for, until it shows. The snackbar manager holds a snackbar that
     * waits behind the one showing only weakly, so it could be collected and never shown.
     */
    private var waitingSnackbar: Snackbar? = null

    /**
     * Stores the snackbar before calling show(), so the field already holds it if it has to wait
     * behind another one.
     */
    private fun showInTurn(snackbar: Snackbar) {
        waitingSnackbar = snackbar
        // The callback is registered before show(), so it is in place however soon the snackbar
        // appears.
        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onShown(shown: Snackbar) {
                // Compares by identity so that a newer snackbar stored while this one waited is
                // not cleared when this older one finally shows.
                if (waitingSnackbar === shown) waitingSnackbar = null
            }
        })
        snackbar.show()
    }

    /**
     * Builds a long snackbar and sets up its action button directly on the content layout instead
     * of through setAction; this relies on the first child of the snackbar view being a
     * SnackbarContentLayout.
     */
    fun showSnackbar(
        contextView: View,
        message: String,
        action: String? = null,
        listner: View.OnClickListener
    ) {
        val snackbar = Snackbar.make(contextView, message, Snackbar.LENGTH_LONG)
        val textView = ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView
        when {
            // The button shows only when action has text; an action of "" or null takes the else
            // branch, which hides the button and removes any earlier click listener.
            !TextUtils.isEmpty(action) && listner != null -> {
                textView.visibility = View.VISIBLE
                textView.text = action
                // Dismisses the snackbar first, then passes the click on to the caller's listener.
                textView.setOnClickListener {
                    snackbar.dismiss()
                    listner.onClick(it)
                }
            }
            else -> {
                textView.visibility = View.GONE
                textView.setOnClickListener(null)
            }
        }
        showInTurn(snackbar)
    }

    /**
     * Formats the value as currency, then strips the currency symbol (with any no-break spaces
     * beside it) and every grouping separator, leaving digits and the decimal separator. With
     * isLocaleNeeded the default locale is used with exactly two fraction digits; otherwise the
     * English currency format keeps its own settings. Example in a US default locale: 1234.5 →
     * "$1,234.50" → "1234.50".
     */
    fun formatPriceWithoutSymbol(percentageValue: Double, isLocaleNeeded: Boolean): String {
        val format = if (isLocaleNeeded) {
            val localeFormat = NumberFormat.getCurrencyInstance(Locale.getDefault()) as DecimalFormat
            localeFormat.maximumFractionDigits = 2
            localeFormat.minimumFractionDigits = 2
            localeFormat
        } else {
            NumberFormat.getCurrencyInstance(Locale.ENGLISH) as DecimalFormat
        }
        val symbols: DecimalFormatSymbols = format.decimalFormatSymbols
        val regex = getCurrencySymbolRegex(symbols)
        // Some locales put a left-to-right mark before the symbol; when mark and symbol appear
        // together they are removed as one unit, so the invisible mark does not stay in the
        // result.
        val ltr = "\u200e" + symbols.currencySymbol
        var priceString = format.format(percentageValue)
        priceString = if (priceString.contains(ltr)) {
            priceString.replace(ltr.toRegex(), "")
                .replace(symbols.groupingSeparator.toString() + "", "")
        } else {
            priceString.replace(regex.toRegex(), "")
                .replace(symbols.groupingSeparator.toString() + "", "")
        }

        return priceString
    }

    /**
     * Matches the symbol with an optional no-break space on each side; Regex.escape makes symbol
     * characters such as a period match literally, and the dollar sign gets its own escaped form.
     */
    private fun getCurrencySymbolRegex(decimalFormatSymbols: DecimalFormatSymbols): String {
        return if ("$" == decimalFormatSymbols.currencySymbol) {
            "(\\u00A0)?\\$(\\u00A0)?"
        } else
            "(\\u00A0)?" + Regex.escape(decimalFormatSymbols.currencySymbol) + "(\\u00A0)?"
    }

    /**
     * The grouping separator of the current default locale, read on each access so a locale change
     * is seen; parseCurrency uses it.
     */
    private val groupingSeparatorChar: Char
        get() = DecimalFormatSymbols.getInstance().groupingSeparator

    /**
     * Sets the text, then adds UNDERLINE_TEXT_FLAG to the existing paint flags, keeping any flags
     * already set.
     */
    fun setStrikethroughText(textView: TextView, text: String) {
        textView.text = text
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Calculate final estimated price
     *
     * @param areaInDb      area item value in square millimetres
     * @param perimeterInDb perimeter item value in millimetres
     * @param areaType      unit of price per area (0 = square metre, 1 = square foot)
     * @param perimeterType unit of price per perimeter (0 = metre, 1 = foot)
     * @return price double value
     */
    fun calculatePrice(
        areaInDb: Float,
        perimeterInDb: Float,
        areaType: Int,
        perimeterType: Int
    ): Double {
        // Unit prices come from preferences and default to 0, so an unset price adds nothing to
        // the sum.
        val priceEach = PreferenceHelper.getFloat("pref_key_price_per_each", 0f)
        val priceArea = PreferenceHelper.getFloat("pref_key_price_per_area", 0f)
        val pricePerimeter = PreferenceHelper.getFloat("pref_key_price_per_perimeter", 0f)
        var sum = 0.0
        // When both area and perimeter are zero the result is 0 even if a per-each price is set;
        // otherwise the per-each price is added once.
        if (areaInDb != 0f || perimeterInDb != 0f) {
            // Converts stored millimetre values to metres: 2,000,000 mm² → 2.0 m², 6000 mm → 6.0
            // m.
            var area = areaInDb * 0.000001
            var perimeter = perimeterInDb * 0.001
            var sqAreaValue = 0.0
            when (areaType) {
                0 -> //meter square
                    sqAreaValue = area * priceArea
                // Square-foot pricing: 2.0 m² × 10.7639 ≈ 21.53 ft², then multiplied by the price
                // per square foot.
                1 -> {
                    //square feet
                    area *= 10.7639
                    sqAreaValue = area * priceArea
                }
                else -> {
                }
            }
            // A perimeterType other than 0 or 1 leaves the perimeter part at 0, just as an unknown
            // areaType does for the area part.
            var perimeterValue = 0.0
            when (perimeterType) {
                0 -> perimeterValue = perimeter * pricePerimeter
                1 -> {
                    // Metres to feet: 6.0 m × 3.28084 ≈ 19.69 ft.
                    perimeter *= 3.28084
                    perimeterValue = perimeter * pricePerimeter
                }
            }
            // Example, metric units: area 2 m² at price 10 gives 20, perimeter 6 m at price 5
            // gives 30, per-each price 20, so the sum is 30 + (20 + 20) = 70.
            sum = perimeterValue + (priceEach + sqAreaValue)
        }
        return sum
    }

    /**
     * Shows the mail_error string as a long toast; isNetworkAvailable uses it to report a missing
     * connection.
     */
    fun showToast(context: Context) {
        showDefaultToast(context)
    }

    private fun showDefaultToast(context: Context) {
        Toast.makeText(
            context, context.resources.getString(
                R.string.mail_error
            ),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Returns the code that follows input at the same width, or "" when none can be made. A purely
     * numeric code adds one and zero-pads back to its length; a code ending in a digit below 9
     * bumps that digit; a code ending in 9 adds one to the number after its last letter. Examples:
     * "007" → "008", "A12" → "A13", "A009" → "A010", "AB099" → "AB100", "99999999" → "" (nine
     * digits exceed MAX_DIGITS).
     */
    fun incrementCode(input: String): String {
        var generatedString = ""
        val length = input.length
        if (isInteger(input)) {
            val number = input.toInt()
            val lastDigit = number + 1
            generatedString = lastDigit.toString() + ""
            if (generatedString.length <= MAX_DIGITS) {
                if (generatedString.length < length) {
                    // Pads back to the input's width: "0099" → 100 → "100" → "0100".
                    generatedString = String.format(Locale.ENGLISH, "%0" + length + "d", lastDigit)
                }
            } else {
                generatedString = ""
            }
        } else {
            // Reached for codes that toInt rejects (letters, or numbers beyond Int range); a code
            // whose last character is not a digit, such as "AB", gives "".
            if (!Character.isDigit(input[length - 1])) {
                return ""
            } else if (input[length - 1] == '9') {
                // without a letter prefix the code is returned unchanged
                generatedString = input
                // Scans right to left for the last letter; the digits after it form the number to
                // increment.
                for (i in input.length - 1 downTo 0) {
                    if (!Character.isLetter(input[i])) {
                        continue
                    } else {
                        try {
                            // The text after the letter is trimmed and parsed; if it is not a
                            // number, as with "1-9" from "A1-9", the input is returned unchanged.
                            val lastDigit = input.substring(i + 1).trim { it <= ' ' }.toInt() + 1
                            generatedString = input.substring(0, i + 1) + lastDigit
                            when {
                                generatedString.length > MAX_DIGITS -> {
                                    generatedString = ""
                                    break
                                }
                                // The incremented number came out shorter than the original
                                // digits, so it is zero-padded to fill them: "A009" → "A" + "010".
                                generatedString.length < length -> generatedString = input.substring(
                                    0, i + 1
                                ) + String.format(Locale.ENGLISH, "%0" + (length - (i + 1)) + "d", lastDigit)
                                else -> {
                                }
                            }
                        } catch (e: NumberFormatException) {
                            return input
                        }
                        break
                    }
                }
            } else {
                return try {
                    // The last digit is below 9 here, so adding one never carries: "X7" → "X8".
                    val lastDigit = (input[length - 1].toString() + "").toInt() + 1
                    input.substring(0, length - 1) + lastDigit + ""
                } catch (e: NumberFormatException) {
                    input
                }
            }
        }
        return generatedString
    }

    /**
     * Relies on toInt, so a leading sign is accepted and values outside Int range fail: "+5" →
     * true, "12345678901" → false.
     */
    private fun isInteger(value: String): Boolean {
        return try {
            value.toInt()
            true
        } catch (e: NumberFormatException) {
            false
        }

    }

    /** The magnitude of [value]: -3f and 3f both give 3f. */
    fun absoluteValue(value: Float): Float = Math.abs(value)

    fun getMinSize(width: Int, height: Int): Int {
        return if (height < width) height else width
    }

    /**
     * Returns -|value| for any non-zero input, so 2.5f and -2.5f both give -2.5f; zero gives 0f.
     */
    fun toNegativeValue(value: Float): Float {
        val absValue = Math.abs(value)
        return if (value != 0f) absValue * -1 else absValue
    }

    /**
     * Fixed widths exposed read-only through the strokeWidth and borderWidth getters below.
     */
    private const val STROKE_WIDTH = 3f
    private const val BORDER_WIDTH = 4f
    val strokeWidth: Float
        get() = STROKE_WIDTH
    val borderWidth: Float
        get() = BORDER_WIDTH

    /**
     * Show SnackBar message
     *
     * @param contextView anchor view.
     * @param message     message to show.
     */
    fun showSnackbarMessage(contextView: View, message: String) {
        val snackBar: Snackbar = Snackbar.make(contextView, message, Snackbar.LENGTH_LONG)
        showInTurn(snackBar)
    }

    /**
     * Returns true only when the user is registered, verified and AuthenticationRepository reports
     * a valid refresh token. Otherwise it starts the screen for the first unmet step (sign-up when
     * not registered, verification when not verified, sign-in when the token is not valid) and
     * returns false, so callers go on only on true.
     */
    fun startAuthFlow(context: Context): Boolean {
        val authIntent: Intent
        if (PreferenceHelper.getBoolean("pref_key_user_registerd", false)) {
            if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                if (AuthenticationRepository.isRefreshTokenValid()) {
                    return true
                }
                authIntent = Intent(context, SignInActivity::class.java)
            } else {
                authIntent = Intent(context, VerificationActivity::class.java)
            }
        } else {
            authIntent = Intent(context, SignUpActivity::class.java)
        }
        context.startActivity(authIntent)
        return false
    }

    /**
     * Stores the demo flag under pref_key_is_demo_project, replacing any earlier value.
     */
    fun setDemoProject(isDemo: Boolean) {
        PreferenceHelper.putBoolean("pref_key_is_demo_project", isDemo)
    }

    fun validateItemNumber(itemNumber: String): String {
        itemNumber.length
        return itemNumber
    }

    /**
     * Empty text fails before the platform email pattern runs; the whole string must match the
     * pattern, not just part of it.
     */
    fun isValidEmail(email: String): Boolean {
        return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Builds a Date from epoch milliseconds through the default calendar; 0 gives the epoch
     * itself.
     */
    fun toDate(milliSeconds: Long): Date {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return calendar.time
    }

    /**
     * A demo project counts as active without any further check. Otherwise the stored expiry time
     * (epoch ms, 0 when never set) is moved one calendar day later, and the subscription is active
     * while now is before that point and WmApplication.isAppUpdated is true. So an expiry at 10:00
     * stays active until 10:00 the next day, and with no stored expiry the cutoff falls one day
     * after the epoch.
     */
    fun isSubscriptionActive(isDemoProject: Boolean): Boolean {
        var isSubscriptionActive = true
        if (!isDemoProject) {
            isSubscriptionActive = false
            val subscriptionExpireTimeInMsec = AppUtilities.toDate(
                PreferenceHelper.getLong(
                    "pref_key_expiry_time_subscription",
                    0L
                )
            )
            if (subscriptionExpireTimeInMsec != null) {
                val calendar = Calendar.getInstance()
                calendar.time = subscriptionExpireTimeInMsec
                calendar.add(Calendar.DATE, 1)
                val tomorrow: Date = calendar.time
                val currentDate: Date = Calendar.getInstance().time
                isSubscriptionActive =
                    currentDate.before(tomorrow) && WmApplication.isAppUpdated
            }
        }
        return isSubscriptionActive
    }

    /**
     * Returns false, so isGeneralAccount depends only on userCategory.
     */
    fun isNotSupported(): Boolean {
        return false
    }

    /** This object, for callers that reach it as AppUtilities.instance. */
    val instance: AppUtilities
        get() = this

    /** Whether the pro features are open: a demo project, or an active subscription. */
    fun hasAccess(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /** Whether the pro features are open for a project ([isDemoProject]: its demo flag). */
    fun isPurchased(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /** Whether a pro feature of an item is open: a locked (demo) item, or an active subscription. */
    fun isAccessAllowed(isLocked: Boolean): Boolean = isSubscriptionActive(isLocked)

    /** Whether a pro feature of an item is open: a locked (demo) item, or an active subscription. */
    fun checkAccess(isLocked: Boolean): Boolean = isSubscriptionActive(isLocked)

    /** Whether the pro features are open: a demo project, or an active subscription. */
    fun isPremianAvailable(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /** Whether the pro features are open: a demo project, or an active subscription. */
    fun isEnabled(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /** Whether the user has an active subscription (or it is a demo project). */
    fun isSubscribed(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /** Whether the purchase features are open: a demo project, or an active subscription. */
    fun isPurchaseEnabled(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /** Whether pro-only content of an item is shown: a demo project, or an active subscription. */
    fun shouldShowItem(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /** Whether the pro features are open: a demo project, or an active subscription. */
    fun applyDemoProject(isDemoProject: Boolean): Boolean = isSubscriptionActive(isDemoProject)

    /**
     * Maps each listed AppLink to a fixed string; the help values are fragments meant to be joined
     * to a base help page, the mail values are bare addresses, and any AppLink not listed gives
     * "".
     */
    fun getUrl(URL: AppLink): String {
        return when (URL) {
            AppLink.DEFAULT -> "http://www.glazingsoft.example/en/"
            AppLink.DOC_URL_DEFAULT -> "glazingsoft.example/measure"
            AppLink.RATE_APP -> "market://details?id=com.glazingsoft.measure"
            AppLink.APP_LINK_PLAY_STORE ->
                "http://play.google.com/store/apps/details?id=com.glazingsoft.measure"
            AppLink.HELP_LINK_ADD_EDIT_PROJECT -> "#t=1.Create_a_Project.htm"
            AppLink.HELP_LINK_ADD_EDIT_ITEM -> "#t=3.Add_Items.htm"
            AppLink.HELP_FRAME_ECATALOG_URL -> "#t=Overview1.htm"
            AppLink.MAIL_HELP -> "help@glazingsoft.example"
            AppLink.MAIL_FEEDBACK -> "measure@glazingsoft.example"
            AppLink.HELP_LINK_BASE ->
                "https://help.glazingsoft.example/measure/V4/WMM_WebHelp.htm"
            AppLink.PRIVACY_LINK ->
                "https://glazingsoft.example/WMM/PrivacyPolicy.html"
            else -> ""
        }
    }

    /**
     * Tries the store's market: URI first; when no activity handles it, the store's web address
     * opens inside WebViewActivity through the WEBVIEW_LINK extra instead of an external browser.
     */
    fun openAppRating(context: Context) {
        var uri = Uri.parse(getUrl(AppLink.RATE_APP))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            uri = Uri.parse(
                getUrl(
                    AppLink.APP_LINK_PLAY_STORE
                )
            )
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("WEBVIEW_LINK", uri.toString()))
        }
    }

    fun isPasswordNotEmpty(password: String): Boolean = password.length > 0

    /**
     * Six or more characters pass: "abcde" fails, "abcdef" passes.
     */
    fun isPasswordLongEnough(password: String): Boolean = password.length >= 6

    /**
     * On API 23 and later the active network must report Wi-Fi, cellular or Ethernet transport;
     * the network is counted by transport type alone, not by whether it reaches the internet.
     * Older versions use NetworkInfo.isConnected. A false result also shows the mail_error toast,
     * so callers need not report the missing connection themselves.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        } else {
            val activeNetwork = connectivityManager.activeNetworkInfo
            activeNetwork != null && activeNetwork.isConnected
        }
        if (!isNetworkAvailable) {
            // Posting to the main looper puts the toast on the main thread even when the check
            // runs on another thread, 200 ms later.
            Handler(Looper.getMainLooper()).postDelayed({ showToast(context) }, 200L)
        }
        return isNetworkAvailable
    }

    /**
     * Shared InputFilter for text fields: returning "" drops the inserted text, returning null
     * keeps it as typed.
     */
    var inputFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend -> filterSpecialChars(source, start, end, dest, dstart, dend) }

    private fun filterSpecialChars(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val specialChars: String = "&+.[]~#^|$%*!@/\\()'\":;,?{}=!\$^';,?×÷<>{}€£¥₩%~`¤♡♥_|《》¡¿°•○●□■◇◆♧♣▲▼▶◀↑↓←→☆★▪:-)" +
                ";-):-D:-(:\'(:O "
        // Checks whether the inserted text occurs in specialChars as a substring: a single typed
        // character is dropped when it appears anywhere in the list, while a longer paste such as
        // "ab%" is kept because it does not occur there as one run.
        return if (source != null && specialChars.contains("" + source)) "" else null
    }

    /**
     * Reread from preferences on every access; the unit is stored as a string holding a
     * MeasureUnit id, defaults to millimetres, and a stored value that toInt cannot parse throws
     * NumberFormatException.
     */
    val measurementUnit: Int
        get() = PreferenceHelper.getString(
            "pref_key_measurement_unit",
            MeasureUnit.MM.typeId.toString()
        ).toInt()

    val locationSettingsIntent: Intent
        get() = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

    /**
     * Length and digit limits exposed through the getters below; MAX_DIGITS also caps the length
     * of incrementCode results.
     */
    private const val MAX_PRICE_LENGTH = 200
    private const val MAX_INPUT_LENGTH = 101
    private const val DEFAULT_LIMIT = 100
    private const val MAX_DIGITS = 8
    val maxPriceLength: Int
        get() = MAX_PRICE_LENGTH

    val maxInputLength: Int
        get() = MAX_INPUT_LENGTH

    val defaultLimit: Int
        get() = DEFAULT_LIMIT

    val maxDigits: Int
        get() = MAX_DIGITS

    /**
     * US symbols make the decimal separator always a period: one decimal for millimetres, two for
     * other units. The "#.0" pattern forces no integer digit and rounds HALF_EVEN by default, so
     * 0.5f → ".5" and 12.34f → "12.3".
     */
    fun formatMeasurement(finalValue: Float): String {
        val symbols = DecimalFormatSymbols(Locale.US)

        val df: DecimalFormat = if (measurementUnit == MeasureUnit.MM.typeId) {
            DecimalFormat("#.0")
        } else {
            DecimalFormat("#.00")
        }
        df.decimalFormatSymbols = symbols
        return df.format(finalValue.toDouble())
    }

    /**
     * A length (millimetres) as text: in the user's unit when [useMetricSystem] is true, else the
     * number itself with the locale separator.
     */
    fun formatMeasurementValue(value: Float, useMetricSystem: Boolean): String {
        return if (useMetricSystem) {
            formatMeasurementValueForEditText(value, true)
        } else {
            formatDimension(value.toDouble())
        }
    }

    fun formatMeasurementValueForEditText(value: Float, allowDecimal: Boolean): String {
        var measurement = UnitConvert.formatDimension(value, allowDecimal)

        if (measurementUnit == MeasureUnit.MM.typeId || measurementUnit == MeasureUnit.CM.typeId) {
            // metric values use the locale decimal separator
            measurement = formatDimension(measurement.toDouble())
        }

        return measurement
    }

    /**
     * Double.toString always writes a period, so swapping it in gives the locale separator: 12.5
     * in a comma locale → "12,5" before trailing zeros are trimmed.
     */
    fun formatDimension(dimension: Double): String {
        var dimensionString = dimension.toString().trim()
            .replace(".", AppUtilities.decimalSeparator.toString())// use the locale decimal separator
        return UnitConvert.trimTrailingZerosLocalized(dimensionString)
    }

    // parse price in locale format
    fun parsePrice(priceInLocaleFormat: String): Double {
        // English separators are fixed: comma for grouping, period for decimals, so "1,234.50" →
        // "1234.50" → 1234.5.
        val decimalSeparatorChar
                : String = DecimalFormatSymbols.getInstance(Locale.ENGLISH).monetaryDecimalSeparator.toString()
        val groupingSeparatorChar
                : String = DecimalFormatSymbols.getInstance(Locale.ENGLISH).groupingSeparator.toString()
        var price = 0.0
        if (priceInLocaleFormat.isNotEmpty()) {
            val priceInEnglishFormat = priceInLocaleFormat.replace(
                groupingSeparatorChar, ""
            ).replace(decimalSeparatorChar, ".")
            price = priceInEnglishFormat.toDouble()
        }
        return price
    }

    /**
     * Method to format a value to a particular number of decimal places
     *
     * @param value Value which has to be formatted
     * @param decimalPlace Number of decimal places it has to be formatted
     * @param roundToInt whether the value is rounded to a whole number first
     */
    fun roundToDecimals(
        value: Float,
        decimalPlace: Int,
        roundToInt: Boolean
    ): Float {
        var format: DecimalFormat
        // Only 2 and 3 get their own formats; any other decimalPlace, including 0, gives one
        // decimal.
        when (decimalPlace) {
            2 -> {
                format = DecimalFormat("0.00")
                format.minimumFractionDigits = 2
                format.maximumFractionDigits = 2
            }
            3 -> {
                format = DecimalFormat("0.000")
                format.minimumFractionDigits = 3
                format.maximumFractionDigits = 3
            }
            else -> {
                format = DecimalFormat("0.0")
                format.minimumFractionDigits = 1
                format.maximumFractionDigits = 1
            }

        }

        // HALF_UP rounds a midpoint away from zero: 1.25f at one decimal → "1.3".
        format.roundingMode = RoundingMode.HALF_UP
        DecimalFormat()
        var number: Float? = null
        var roundUpValue = value
        if (roundToInt)
            // With roundToInt, the value is first rounded to a whole number: 2.46f → 2f, which
            // then formats as "2.0".
            roundUpValue = Math.round(value).toFloat()
        try {
            // The default-locale format writes the rounded text and the same format parses it
            // back, so the separators round-trip: 2.46f at one decimal → "2.5" → 2.5f.
            number = format.parse(format.format(roundUpValue.toDouble())).toFloat()
        } catch (e: ParseException) {
            // a value that cannot be parsed falls back to 0
        }

        return number ?: 0.0f
    }

    /**
     * Formats in the default locale's currency, optionally drops grouping separators, and removes
     * the currency symbol unless isCurrencySymbolNeeded is true and the
     * pref_use_default_currency_symbol setting is on. Example in a US default locale with default
     * options: 1234.5 → "$1,234.50" → "1,234.50"; with showThousandSeparators false → "1234.50".
     */
    fun formatPriceWithOptions(
        priceValue: Double, showThousandSeparators: Boolean = true,
        isCurrencySymbolNeeded: Boolean = false
    )
            : String {
        val currency = Currency.getInstance(Locale.getDefault())
        var formatPrice: String = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
            this.currency = currency
        }.format(priceValue)
        val currencySymbol = currency.getSymbol(Locale.getDefault())
        if (!showThousandSeparators) {
            formatPrice = formatPrice.replace(DecimalFormatSymbols.getInstance().groupingSeparator.toString(), "")
        }
        if (!isCurrencySymbolNeeded || !PreferenceHelper.getBoolean("pref_use_default_currency_symbol", false)) {
            formatPrice = formatPrice.replace(currencySymbol, "")
        }
        return formatPrice
    }

    /**
     * Empty unless the pref_use_default_currency_symbol setting is on; then the symbol of the
     * default locale's currency as shown in that locale.
     */
    val currencySymbol: String
        get() {
            var currencySymbol = ""
            if (PreferenceHelper.getBoolean("pref_use_default_currency_symbol", false)) {
                val currency = Currency.getInstance(Locale.getDefault())
                currencySymbol = currency.getSymbol(Locale.getDefault())
            }
            return currencySymbol
        }

    // parse currency from (locale format) to English format
    fun parseCurrency(currencyInLocaleFormat: String): Double {
        val currencyDecimalSeparatorCharString: String
        val currencyGroupingSeparatorCharString: String
        var currency = 0.0
        if (currencyInLocaleFormat != "null" && currencyInLocaleFormat.isNotEmpty()) {
            currencyDecimalSeparatorCharString = decimalSeparator.toString()
            currencyGroupingSeparatorCharString = groupingSeparatorChar.toString()
            val mCurrencyInEnglishFormat = currencyInLocaleFormat.replace(
                currencyGroupingSeparatorCharString,
                ""
            ).replace(currencyDecimalSeparatorCharString, ".")
            val regex1 = Pattern.compile("^([0-9]*)$").toRegex()
            val regex2 = Pattern.compile("^(([0-9]*)\\.([0-9]*))$").toRegex()
            if (regex1.matches(mCurrencyInEnglishFormat) || regex2.matches(mCurrencyInEnglishFormat)) {
                currency = mCurrencyInEnglishFormat.toDouble()
            }
        }
        return currency
    }

    /**
     * Read from the current default locale on each access; formatDimension and parseCurrency both
     * depend on it.
     */
    val decimalSeparator: Char
        get() = DecimalFormatSymbols.getInstance().decimalSeparator

    /**
     * Builds a locale from the country code alone and returns its name in the default display
     * language: "DE" in an English locale gives "Germany".
     */
    fun getCountryName(code: String): String {
        var country = ""
        val locale2 = Locale("", code)
        country = locale2.displayCountry
        return country
    }

    /**
     * True when every character is a space or a character PhoneNumberUtils counts as a
     * non-separator, such as a digit or a dialing symbol: "555 1234" → true, "call me" → false. An
     * empty string gives true.
     */
    fun isPhoneNumberText(speechString: String): Boolean {
        for (char in speechString) {
            if (char != ' ' && !PhoneNumberUtils.isNonSeparator(char)) {
                return false
            }
        }
        return true
    }

    fun getErrorMessage(responseCode: Int): String {
        return BillingResponse.getLabelByCode(responseCode)
    }

    /**
     * Packs render options into one byte, one bit each: 0x01 for a window product with
     * enableValueHAFL 0, 0x02 for drawFrameSize, 0x04 for a shown shape handle with a bitmap, 0x08
     * for no bitmap, 0x10 for frame size on a slab-size measurement, 0x20 for a hidden border.
     * Example: window, enableValueHAFL 0, drawFrameSize true, null bitmap → 0x01 | 0x02 | 0x08 =
     * 0x0B.
     */
    fun buildDrawFlags(
        bitmap: Bitmap?,
        showShapeHandle: Boolean?,
        productTypeID: Int,
        measurementType: Int,
        drawFrameSize: Boolean,
        enableValueHAFL: Int,
        hideShapeBorder: Boolean
    ): Byte {
        // each condition sets one bit of the draw flag byte
        var flag = 0
        if ((enableValueHAFL == 0 && productTypeID == ProductType.WINDOW.id)) {
            flag = flag or 0x01
        }
        if (drawFrameSize) {
            flag = flag or 0x02
        }
        if (bitmap == null) {
            flag = flag or 0x08
        }
        if (hideShapeBorder) {
            flag = flag or 0x20
        }
        if (drawFrameSize && measurementType == MeasurementType.SlabSize.typeId) {
            flag = flag or 0x10
        }
        // 0x04 and 0x08 are never set together, since one needs a bitmap and the other its
        // absence.
        return if (showShapeHandle!! && bitmap != null) {
            (flag or 0x04).toByte()
        } else
            flag.toByte()
    }

    /**
     * Uses the view's window token, so the keyboard is hidden only for the window that view is
     * attached to.
     */
    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager!!.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns the rounding step in the current unit. For inches, the title of the chosen
     * RoundingMode2 (default ROUND_DIVIDED_BY4) is parsed as a dimension; for millimetres and
     * centimetres, the RoundingStep label (default ROUND_BY1) is read as a number and formatted by
     * UnitConvert for that unit. Any other unit gives 0f.
     */
    fun getRoundedMeasurement(application: Application): Float {
        val unit = PreferenceHelper.getString(
            "pref_key_measurement_unit",
            MeasureUnit.MM.typeId.toString()
        ).toInt()
        var finalValue = 0f
        when (unit) {
            MeasureUnit.INCHES.typeId -> {
                val modeValue = PreferenceHelper.getString(
                    "pref_key_round_inches",
                    RoundingMode2.ROUND_DIVIDED_BY4.id.toString()
                ).toInt()
                finalValue = UnitConvert.parseDimension(
                    RoundingMode2.getTitleById(
                        application,
                        modeValue
                    ), unit
                )
            }
            MeasureUnit.MM.typeId, MeasureUnit.CM.typeId -> {
                // The step is stored as a float but holds a RoundingStep id, so it is truncated to
                // an Int before the lookup.
                val stepValue =
                    PreferenceHelper.getFloat(
                        "pref_key_round_mm",
                        RoundingStep.ROUND_BY1.id.toFloat()
                    )
                        .toInt()
                val finalStepValue = RoundingStep.getLabelByRounding(
                    application,
                    stepValue
                ).toFloat()
                finalValue = UnitConvert.formatDimensionForUnit(
                    finalStepValue, true,
                    unit
                ).toFloat()
            }
        }
        return finalValue
    }

    /**
     * Both give "" when no frame catalog has been chosen.
     */
    fun getFrameCatalogId() = PreferenceHelper.getString("pref_key_frame_catalog_id", "")
    fun getFrameCatalogName() = PreferenceHelper.getString("pref_key_frame_catalog_name", "")

    const val DEFAULT_DELAY_MIL_SEC = 800L

    /**
     * Builds a new list on each access, so callers may change it freely. It holds complete tags as
     * well as open-ended starts such as "<font " and "<div align=" whose attributes follow.
     */
    val htmlTags: ArrayList<String>
        get() {
            val tags = ArrayList<String>()
            tags.add("<b>")
            tags.add("</b>")

            tags.add("<i>")
            tags.add("</i>")

            tags.add("<u>")
            tags.add("</u>")

            tags.add("<strike>")
            tags.add("</strike>")

            tags.add("<sup>")
            tags.add("</sup>")

            tags.add("<sub>")
            tags.add("</sub>")

            tags.add("<font>")
            tags.add("<font ")
            tags.add("<font style=")
            tags.add("</font>")

            tags.add("<ol>")
            tags.add("<ol ")
            tags.add("<ol style=")
            tags.add("</ol>")

            tags.add("<ul>")
            tags.add("<ul ")
            tags.add("<ul style=")
            tags.add("</ul>")

            tags.add("<li>")
            tags.add("<li ")
            tags.add("<li style=")
            tags.add("</li>")

            tags.add("<div>")
            tags.add("<div ")
            tags.add("<div align=")
            tags.add("</div>")

            tags.add("<a href=")
            tags.add("</a>")
            return tags
        }

    /**
     * Returns the package's versionName, or "" when the package manager cannot find this package.
     */
    fun getAppVersion(context: Context): String {
        var version = ""
        try {
            val pInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
            version = pInfo?.versionName!!

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return version
    }

    val userCategory: String
        get() = "general".lowercase(Locale.ENGLISH)

    /**
     * userCategory is fixed to "general" and isNotSupported returns false, so this is currently
     * true.
     */
    fun isGeneralAccount(): Boolean {
        return userCategory == "general" && !isNotSupported()
    }

    /**
     * Needs both the stored verified flag and an active subscription checked as a non-demo
     * project.
     */
    fun isUserVerified(): Boolean {
        return PreferenceHelper.getBoolean("pref_key_user_verified", false) && isSubscriptionActive(false)
    }

    /**
     * Checked in order: an active subscription gives PRO_, otherwise a stored user id gives REGD_,
     * otherwise STD_.
     */
    fun getAccountTypePrefix(): String {
        return when {
            isSubscriptionActive(false)
            -> {
                "PRO_"
            }
            PreferenceHelper.getString("pref_key_user_id", "").isNotEmpty() -> {
                "REGD_"
            }
            else -> "STD_"
        }
    }

    /** The longest text a measurement label may hold (also the share, in percent, of the canvas a fitted shape may fill). */
    val maxCharacters: Int
        get() = MAX_INPUT_LENGTH

    /** [maxInputLength], for callers that ask for it as a method. */
    @JvmName("maxInputLengthOf")
    fun getMaxInputLength(): Int = maxInputLength

    /** The smaller of [first] and [second]. */
    fun minValue(first: Int, second: Int): Int = Math.min(first, second)

    /** [measurementUnit] (the MeasureUnit id), for callers that ask for it as a method. */
    @JvmName("measurementUnitOf")
    fun getMeasurementUnit(): Int = measurementUnit

    /**
     * The same value as measurementUnit, reread from preferences on each call.
     */
    fun getMeasureUnit(): Int = measurementUnit

    /** The decimal separator as text, e.g. for building number patterns. */
    val decimalSeparator2: String
        get() = decimalSeparator.toString()

    /**
     * decimalSeparator2 as a method; like it, the separator is read from the current locale on
     * each call.
     */
    @JvmName("decimalSeparator2Of")
    fun getDecimalSeparator2(): String = decimalSeparator2

    /** [currencySymbol], for callers that ask for it as a method. */
    @JvmName("currencySymbolOf")
    fun getCurrencySymbol(): String = currencySymbol

    /** The address of [link] (see getUrl). */
    fun getLink(link: AppLink): String = getUrl(link)

    /** Opens the app's page in the store (see openAppRating). */
    fun rateApp(context: Context) = openAppRating(context)

    /** The request the laser-meter dialog launches on its positive button: switching Bluetooth on. */
    fun getLaunchInput(): Any = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

    /** The folder name of item number [itemNumber] (see validateItemNumber). */
    fun toFolderName(itemNumber: String): String = validateItemNumber(itemNumber)

    /** A clearance is stored as a negative offset: -|[value]|. */
    fun toClearance(value: Float): Float = toNegativeValue(value)

    /**
     * Whether the text that followed a spoken field name is a separate word: it starts with a
     * space and holds more than spaces.
     */
    fun isSpaceOnly(text: String): Boolean = text.startsWith(" ") && text.isNotBlank()

    /** isNotSupported() as a property, for callers that read it so. */
    @get:JvmName("isNotSupportedValue")
    val isNotSupported: Boolean
        get() = isNotSupported()

    /** isUserVerified() as a property, for callers that read it so. */
    @get:JvmName("isUserVerifiedValue")
    val isUserVerified: Boolean
        get() = isUserVerified()

    /** The name of a billing response code, "" for an unknown code. */
    fun getBillingResponseName(responseCode: Int): String = BillingResponse.getLabelByCode(responseCode)

}
