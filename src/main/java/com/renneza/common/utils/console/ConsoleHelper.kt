/*
 * Drives an in-activity console view. A listener hands Console messages to a ConsoleAdapter on the
 * UI thread, and two ConstraintSets snapshot the container layout for placing the console list.
 * The activity, container, list and adapter are lateinit, so they must be assigned before the
 * listener fires or either constraint set is first read.
 */
package com.renneza.common.utils.console

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.renneza.common.R

/**
 * Console帮助类
 */
class ConsoleHelper(parent: ViewGroup) {
    private lateinit var activity: Activity
    private lateinit var container: ConstraintLayout
    private lateinit var consoleRecyclerView: RecyclerView
    private lateinit var consoleAdapter: ConsoleAdapter
    private var enlarge = false

    // 约束控制
    private val start by lazy {
        val cst = ConstraintSet()
        cst.clone(container)
        cst
    }

    /**
     * Reading start here forces its snapshot to be taken before end's changes are applied. End
     * pins common_rv_console 50 dp below the parent top.
     */
    private val end by lazy {
        val cst = ConstraintSet()
        cst.clone(container)
        // 先初始化起始约束
        start
        cst.connect(
            R.id.common_rv_console,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            SizeUtils.dp2px(50f)
        )
        // A height of 0 means match constraint, so the list stretches to fill its constraints
        // instead of keeping its own height.
        cst.constrainHeight(R.id.common_rv_console,0)

        cst
    }

    /**
     * The list is visible only while Console.open is true and is GONE otherwise.
     */
    private fun updateVisible() {

        if (Console.open) {
            consoleRecyclerView.visibility = View.VISIBLE
        } else {
            consoleRecyclerView.visibility = View.GONE
        }
    }

    fun register() {
    }

    fun unregister() {
    }

    private val listener: ConsoleListener = object : ConsoleListener {
        override fun notifyAdd(msg: ConsoleMessage) {
            // Console.addMessage calls listeners on whatever thread logged the message, so adapter
            // changes are posted to the UI thread.
            activity.runOnUiThread {
                consoleAdapter.addData(msg)
            }
        }

        override fun notifyAddAll(msgs: List<ConsoleMessage>) {
            activity.runOnUiThread {
                consoleAdapter.addData(msgs)
            }
        }
    }
}
