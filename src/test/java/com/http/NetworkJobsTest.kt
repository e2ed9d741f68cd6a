/*
 * Runs AppConfigViewModel and DataRefreshHelper against BackendServer and checks what reaches
 * LiveData, preferences and a DataRefreshBack. Replies arrive on HttpHelper's pool threads and are
 * posted to the main looper, so each check first waits with awaitMain.
 */
package com.http

import com.awaitMain
import com.base.bean.VersionBean
import com.daldavel.bean.ConfigBean
import com.daldavel.viewmodel.AppConfigViewModel
import com.login.bean.LoginBean
import com.startBackend
import com.utils.DataRefreshBack
import com.utils.DataRefreshHelper
import com.utils.PreferenceHelper
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val preferences = PreferenceHelper.getInstance(app)
    private val calls = ArrayList<String>()
    /**
     * Records each callback as "errcode errmsg mobile", for example "400 token is invalid null"
     * when no user came back.
     */
    private val back = object : DataRefreshBack {
        override fun back(errcode: Int, errmsg: String?, data: LoginBean?) {
            calls.add("$errcode $errmsg ${data?.userinfo?.mobile}")
        }
    }

    /**
     * BackendServer.start returns at once when the server is already running, so every test can
     * call it.
     */
    @Before
    fun setUp() = startBackend()

    @Test
    fun requestConfigDeliversBothFlags() {
        val viewModel = AppConfigViewModel(app)
        viewModel.requestConfig(app)
        awaitMain { viewModel.requestConfigResult().value != null }
        val config = viewModel.requestConfigResult().value!!.data as ConfigBean
        assertEquals("1 1", config.alipayOpen + " " + config.wxpayOpen)
    }

    @Test
    fun requestVersionDeliversTheAnswerForTheVersionSent() {
        val viewModel = AppConfigViewModel(app)
        // 1.0.9 is older than the newest version, so the reply is expected to report update with
        // version 1.1.0.
        viewModel.requestVersion(app, "1.0.9")
        awaitMain { viewModel.requestVersionResult().value != null }
        val version = viewModel.requestVersionResult().value!!.data as VersionBean
        assertTrue(version.update)
        assertEquals("1.1.0", version.version)
    }

    @Test
    fun dataRefreshStoresTheUserAndCallsBack() {
        preferences.setAccount("old")
        // The stored token picks the user; the account "old" is expected to be replaced by that
        // user's mobile, while the token stays.
        preferences.setToken("token-13800000000")
        DataRefreshHelper.dataRefresh(app, false, back)
        awaitMain { calls.isNotEmpty() }
        assertEquals(listOf("200 ok 13800000000"), calls)
        assertEquals("13800000000", preferences.getAccount())
        assertEquals("token-13800000000", preferences.getToken())
        assertTrue(preferences.getString("userInfo", "").contains("\"mobile\":\"13800000000\""))
    }

    @Test
    fun dataRefreshWithoutAccountOrWithUnknownToken() {
        // With no account stored, no callback is expected at all.
        DataRefreshHelper.dataRefresh(app, false, back)
        Thread.sleep(300)
        awaitMain { true }
        assertTrue(calls.isEmpty())

        preferences.setAccount("old")
        // An unknown token is expected to give errcode 400 with no user and to leave the stored
        // account and token unchanged.
        preferences.setToken("unknown")
        DataRefreshHelper.dataRefresh(app, false, back)
        awaitMain { calls.isNotEmpty() }
        assertEquals(listOf("400 token is invalid null"), calls)
        assertEquals("old", preferences.getAccount())
        assertEquals("unknown", preferences.getToken())
    }
}
