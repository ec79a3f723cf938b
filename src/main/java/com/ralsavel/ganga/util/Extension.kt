package com.ralsavel.ganga.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ralsavel.ganga.R

fun Activity.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
	Toast.makeText(this, message, duration).show()
}

fun Activity.showMessage(message: String, onConfirm: () -> Unit = {}) {
	// Skips the dialog when the activity is closing, since showing it would fail with a leaked
	// window.
	if (this.isFinishing || this.isDestroyed) return
	runOnUiThread {
		// 활동이 파괴되었는지 다시 한 번 확인해야 합니다 (스레드 전환 중 상태가 변경될 수 있음)
		if (this.isFinishing || this.isDestroyed) return@runOnUiThread
		val dialog = AlertDialog.Builder(this)
			.setTitle("안내")
			.setMessage(message)
			.setPositiveButton("확인") { dialogInterface, _ ->
				onConfirm()
				dialogInterface.dismiss()
			}
			.create()
		dialog.show()
	}
}

fun Activity.confirmMessage(
	message: String,
	onConfirm: () -> Unit = {},
	onCancel: () -> Unit = {}
) {
	AlertDialog.Builder(this)
		.setTitle("확인")
		.setMessage(message)
		.setPositiveButton("확인") { dialog, _ ->
			onConfirm()
			dialog.dismiss()
		}
		.setNegativeButton("취소") { dialog, _ ->
			onCancel()
			dialog.dismiss()
		}
		.create()
		.show()
}

fun Activity.confirmMessageWithCheckBox(
	message: String,
	checkBoxText: String,
	onConfirm: (checked: Boolean) -> Unit = {},
	onCancel: () -> Unit = {}
) {
	val checkBox = CheckBox(this).apply {
		text = checkBoxText
	}
	// 여백 적용하기 위해 LinearLayout으로 감싸기
	val container = LinearLayout(this).apply {
		orientation = LinearLayout.VERTICAL
		setPadding(50, 40, 50, 10) // 좌, 상, 우, 하 (px 단위)
		addView(checkBox)
	}
	AlertDialog.Builder(this)
		.setTitle("확인")
		.setMessage(message)
		.setView(container)
		.setPositiveButton("확인") { dialog, _ ->
			onConfirm(checkBox.isChecked)
			// isChecked is read when the button is clicked, not when the dialog is built.
			dialog.dismiss()
		}
		.setNegativeButton("취소") { dialog, _ ->
			onCancel()
			dialog.dismiss()
		}
		.create()
		.show()
}

fun Context.getPrefBoolean(key: String, defaultValue: Boolean = false): Boolean {
	// Every helper here shares the "app_pref" file, so keys must be unique across all value types.
	val pref = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
	return pref.getBoolean(key, defaultValue)
}

fun Context.getPrefInt(key: String, defaultValue: Int = 0): Int {
	val pref = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
	return pref.getInt(key, defaultValue)
}

fun Context.getPrefLong(key: String, defaultValue: Long = 0L): Long {
	val pref = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
	return pref.getLong(key, defaultValue)
}

fun Context.getPrefString(key: String, defaultValue: String = ""): String {
	val pref = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
	return pref.getString(key, defaultValue) ?: defaultValue
}

inline fun <reified T> Context.getPrefObject(key: String, defaultValue: T? = null): T? {
	val pref = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
	val gson = GsonBuilder()
		.registerTypeAdapterFactory(EnumTypeAdapterFactory())
		.create()
	// A null value means the key was never saved or was removed, so defaultValue is returned.
	val json = pref.getString(key, null)
	if (json != null) {
		// The anonymous TypeToken subclass with reified T keeps generic arguments, so List<Foo> is
		// parsed as Foo items rather than raw maps.
		val typeToken = object : TypeToken<T>() {}
		return gson.fromJson(json, typeToken.type)
	}
	return defaultValue
}

fun <T> Context.savePrefObject(key: String, data: T) {
	val pref = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
	val editor = pref.edit()
	val gson = GsonBuilder()
		.registerTypeAdapterFactory(EnumTypeAdapterFactory())
		.create()
	// T is not reified here, so Gson serializes by the runtime class of data. Reads must register
	// the same EnumTypeAdapterFactory to parse it back.
	val json = gson.toJson(data) // Json 변환
	editor.putString(key, json)
	editor.apply()
}

fun Context.savePrefBoolean(key: String, value: Boolean) {
	this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
		.edit().putBoolean(key, value).apply()
}

fun Context.savePrefInt(key: String, value: Int) {
	this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
		.edit().putInt(key, value).apply()
}

fun Context.savePrefLong(key: String, value: Long) {
	this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
		.edit().putLong(key, value).apply()
}

fun Context.savePrefString(key: String, value: String) {
	this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
		.edit().putString(key, value).apply()
}

fun Context.removePrefItem(key: String) {
	this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
		.edit().remove(key).apply()
}

/**
 * Removes every key in "app_pref", including saved objects.
 */
fun Context.removePrefAllItem() {
	this.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
		.edit().clear().apply()
}

/** FragmentActivity 확장합수로 navigation 구현 */
// navId, ex) fragmentNavigate(R.id.nav_student_extern_prestudy_record)
fun FragmentActivity.fragmentNavigate(navId: Int) {
	val navFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
	val navController = navFragment.navController

	val currentDestination = navController.currentDestination
	if (currentDestination?.id == navId) {
		return // 이미 해당 Fragment에 있음, 이동하지 않음
	}

	// navigate를 안전하게 post 처리
	Handler(Looper.getMainLooper()).post {
		// Popping up to the start destination inclusively clears the back stack, so each menu
		// navigation starts a fresh stack. This runs later on the main looper, after the
		// destination check above.
		navController.navigate(
			navId,
			null,
			NavOptions.Builder()
				.setPopUpTo(navController.graph.startDestinationId, inclusive = true)
				.setLaunchSingleTop(true) // 같은 화면 중복 방지 + 화면 바뀜 유도
				.build()
		)
	}
}

// 메뉴 체크 (메뉴중 하나를 선택)
fun FragmentActivity.menuCheck(menuId: Int) {
	// UI 스레드에서 실행
	Handler(Looper.getMainLooper()).post {
		val navigationView = findViewById<NavigationView>(R.id.nav_view) // nav 해당메뉴 선택
		navigationView?.setCheckedItem(menuId)
	}
}

/** FragmentActivity 확장함수로 특정 nav 이동 */
// str(nav_id)로 확장함수로 navigation 구현
// resources.getIdentifier명령어로 자원을 리소스로 변환
fun FragmentActivity.navigate(menuId: String) {
	// Resolves an id resource named "nav_" plus menuId, so "guest_login" gives
	// R.id.nav_guest_login. It yields 0 when no such id exists in this package.
	val destinationId = resources.getIdentifier("nav_$menuId", "id", packageName)
	fragmentNavigate(destinationId)
}

/** Fragment 확장함수로 navigation 구현 */
// navId, ex) fragmentNavigate(R.id.nav_student_extern_prestudy_record)
fun Fragment.fragmentNavigate(navId: Int) {
	if (!isAdded || activity == null) return  // Fragment가 부착되지 않은 상태 방지
	// Runs only when the fragment has a view; when view is null, navigation is skipped without
	// notice.
	view?.post {
		// This is checked again inside the post, before the activity is used, because the
		// fragment can be detached between posting and running.
		if (!isAdded || activity == null) return@post  // Fragment가 부착되지 않은 상태 방지
		val navFragment = requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
		val navController = navFragment.navController

		val currentDestination = navController.currentDestination
		if (currentDestination?.id == navId) {
			return@post // 이미 해당 Fragment에 있음, 이동하지 않음
		}
		navController.navigate(
			navId,
			null,
			NavOptions.Builder()
				.setPopUpTo(navController.graph.startDestinationId, inclusive = true)
				.setLaunchSingleTop(true) // 같은 화면 중복 방지 + 화면 바뀜 유도
				.build()
		)
	}
}

/** Fragment 확장함수로 특정 nav 이동 */
// menuId를 nav id로 매핑하여 navigation 구현
fun Fragment.fragmentNavigate(menuId: String) {
	val destinationId =
		// ex) menuId = student_extern_prestudy_record
		mapOf(
			"guest_login" to R.id.nav_guest_login,
			"guest_freshman_assessment" to R.id.nav_guest_freshman_assessment,
			"student_extern_prestudy_record" to R.id.nav_student_extern_prestudy_record,
		)[menuId]

	if (destinationId != null)
		fragmentNavigate(destinationId)
	else {
		// An unmapped menuId shows a dialog instead of navigating. requireActivity throws if the
		// fragment is detached.
		requireActivity().showMessage("유효하지 않은 menuId: $menuId")
	}
}

// 메뉴 체크 (메뉴중 하나를 선택)
fun Fragment.menuCheck(menuId: Int) {
	// activity를 가져오기
	val activity = requireActivity()
	// activity를 통해 navigation view에 접근
	val navigationView = activity.findViewById<NavigationView>(R.id.nav_view)
	navigationView?.setCheckedItem(menuId)
}

fun Fragment.runOnUIThread(func: () -> Unit = {}) {
	Handler(Looper.getMainLooper()).post {
		// 활동이 파괴되었는지 다시 한 번 확인해야 합니다 (스레드 전환 중 상태가 변경될 수 있음)
		// 프래그먼트가 부착되고 활동이 있는지 확인합니다.
		if (isAdded && activity != null) {
			// If the fragment is detached by then, func is dropped and never retried.
			func()
		}
	}
}

fun showConfirm(
	context: Context,
	message: String?,
	okCallback: () -> Unit = {},
	cancelCallback: () -> Unit = {},
	titleText: String = "확인",
	okText: String = "확인",
	cancelText: String = "취소"
) {
	AlertDialog.Builder(context)
		.setTitle(titleText)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(okText) { _, _ -> okCallback() }
		.setNegativeButton(cancelText) { _, _ -> cancelCallback() }
		.show()
}

/** okCallback gets the text typed in the field, which starts as defaultValue. */
fun showPrompt(
	context: Context,
	message: String?,
	defaultValue: String?,
	okCallback: (String) -> Unit = {},
	cancelCallback: () -> Unit = {},
	titleText: String = "확인",
	okText: String = "확인",
	cancelText: String = "취소"
) {
	val input = EditText(context).apply { setText(defaultValue ?: "") }
	AlertDialog.Builder(context)
		.setTitle(titleText)
		.setMessage(message)
		.setView(input)
		.setCancelable(false)
		.setPositiveButton(okText) { _, _ -> okCallback(input.text.toString()) }
		.setNegativeButton(cancelText) { _, _ -> cancelCallback() }
		.show()
}
