/*
 * Opens CommonPayDialogHelper's pay dialog on a bare FragmentActivity and checks its texts, the
 * channels it shows and the pay types it calls back with. open records every callback in payTypes
 * and returns the dialog shown last. The alipayOpen and wxpayOpen flags in preferences decide
 * which channels appear.
 */
package com.utils

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.rongcloud.im.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommonPayDialogHelperTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val payTypes = ArrayList<String>()

    private fun open(fromType: String, money: String = "9.90"): Dialog {
        CommonPayDialogHelper.commonPayDialog(activity, money, fromType, "", object : PayDialogCallBackHelper {
            override fun back(payType: String) {
                payTypes.add(payType)
            }
        })
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.visibility(id: Int) = findViewById<View>(id).visibility

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun payCallsBackTheChosenChannel() {
        var dialog = open("fromTypeOne")
        // fromTypeOne is expected to show the money with a ¥ sign; paying with no channel picked
        // calls back "alipay" and closes the dialog.
        assertEquals("支付选择 立即支付 ¥9.90", dialog.text(R.id.titleText) + " " + dialog.text(R.id.payBtn) + " " + dialog.text(R.id.moneyText))
        dialog.click(R.id.payBtn)
        assertFalse(dialog.isShowing)

        dialog = open("fromTypeTwo")
        // fromTypeTwo uses other texts and hides the money line.
        assertEquals("选择支付方式 确定", dialog.text(R.id.titleText) + " " + dialog.text(R.id.payBtn))
        assertEquals(View.GONE, dialog.visibility(R.id.moneyText))
        // Picking the second channel before paying gives "wechat".
        dialog.click(R.id.weChatPayLayout)
        dialog.click(R.id.payBtn)
        assertEquals(listOf("alipay", "wechat"), payTypes)
    }

    @Test
    fun channelRules() {
        // A "0" flag hides that channel, and paying then uses the one left.
        PreferenceHelper.getInstance(activity).put("alipayOpen", "0")
        var dialog = open("fromTypeTwo")
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(dialog.visibility(R.id.aliPayLayout), dialog.visibility(R.id.weChatPayLayout)))
        dialog.click(R.id.payBtn)
        assertEquals(listOf("wechat"), payTypes)

        PreferenceHelper.getInstance(activity).put("wxpayOpen", "0")
        dialog = open("fromTypeTwo")
        assertEquals(listOf(View.GONE, View.GONE), listOf(dialog.visibility(R.id.aliPayLayout), dialog.visibility(R.id.weChatPayLayout)))
        dialog.click(R.id.payBtn)
        // With both channels off, pay only toasts and keeps the dialog open; cancel closes it
        // without a callback.
        assertEquals("请后台配置支付通道选项", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.click(R.id.cancelBtn)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("wechat"), payTypes)
    }
}
