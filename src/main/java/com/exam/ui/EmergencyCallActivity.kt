/*
 * Shows two fixed lists of contacts, one for road rescue and one for insurance companies, and lets
 * the user switch between them and open the phone dialer for any entry. initView does all the
 * work: it builds both adapters, fills them with lists written in code, and wires clicks. A tap on
 * a list row and a tap on a tab header both run their action inside the block passed to loadInter.
 * The two tab handlers are mirror images and toggle the same six views, so the visible list and
 * the header styling always change together.
 */
package com.exam.ui

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.ads.loadInter
import com.common.base.BaseActivity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.dorteza.kbvyuwvpqr.ContactInfo
import com.driver.adapter.EmergencyCallAdapter
import com.lxzj.mappilot.sslkld.driver.R

class EmergencyCallActivity : BaseActivity() {

    /**
     * Nullable because it is only created in initView; the list click listener and setNewInstance
     * reach it through safe calls.
     */
    private var roadRescueAdapter: EmergencyCallAdapter? = null

    private var insuranceCompanyAdapter: EmergencyCallAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_emergency_call
    }

    /**
     * Left empty: both contact lists are built in initView, so nothing here needs to run first.
     */
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.driver_rl_top))

        // Each list gets its own adapter instance, so each keeps its own data and click listener.
        roadRescueAdapter = EmergencyCallAdapter()
        findViewById<RecyclerView>(R.id.driver_rv_road_rescue).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.driver_rv_road_rescue).adapter = roadRescueAdapter

        insuranceCompanyAdapter = EmergencyCallAdapter()
        findViewById<RecyclerView>(R.id.driver_rv_insurance_company).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.driver_rv_insurance_company).adapter =
            insuranceCompanyAdapter

        // The rows are fixed in code and appear in the order they are added. setNewInstance gives
        // this list to the adapter as its data.
        val roadRescueList = ArrayList<ContactInfo>()
        roadRescueList.add(ContactInfo("平安车险免费救援", "9511转5转2", "9511"))
        roadRescueList.add(ContactInfo("太平洋车险免费救援", "9500转3转3", "9500"))
        roadRescueList.add(ContactInfo("人保车险免费救援", "9518转9", "9518"))
        roadRescueList.add(ContactInfo("大陆汽车免费救援", "400-818-1010", "400-818-1010"))
        roadRescueList.add(ContactInfo("中石化免费救援", "95105988转7", "95105988"))
        roadRescueList.add(ContactInfo("中联车盟道路救援", "400-810-820", "400-810-820"))
        roadRescueAdapter?.setNewInstance(roadRescueList)

        val insuranceCompanyList = ArrayList<ContactInfo>()
        insuranceCompanyList.add(ContactInfo("平安保险", "9512", "9512"))
        insuranceCompanyList.add(ContactInfo("人寿保险", "95519", "95519"))
        insuranceCompanyList.add(ContactInfo("太平洋保险", "95500", "95500"))
        insuranceCompanyList.add(ContactInfo("人保保险", "95518", "95518"))
        insuranceCompanyList.add(ContactInfo("天安财险", "95505", "95505"))
        insuranceCompanyList.add(ContactInfo("中华财险", "95585", "95585"))
        insuranceCompanyAdapter?.setNewInstance(insuranceCompanyList)

        // The position indexes the adapter's own data, so getItem returns the tapped row and the
        // cast matches the ContactInfo lists added above. The dial action runs only when loadInter
        // invokes its block.
        roadRescueAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            loadInter {
                val item = adapter.getItem(position) as ContactInfo
                toCall(item.phoneNumber)
            }
        })

        // Same handling as the road rescue list, but bound to the insurance adapter's data.
        insuranceCompanyAdapter?.setOnItemClickListener(
            OnItemClickListener
            { adapter, view, position ->
                loadInter {
                    val item = adapter.getItem(position) as ContactInfo
                    toCall(item.phoneNumber)
                }
            })

        // The back icon only finishes this screen and keeps no result.
        findViewById<ImageView>(R.id.driver_iv_back).setOnClickListener {
            finish()
        }

        // Switch to the road rescue tab
        ClickUtils.doubleClick(
            findViewById<LinearLayout>(R.id.driver_ll_road_rescue),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {

                    loadInter {
                        // Selecting this tab makes its label 17 sp and bold and shows its
                        // indicator. The other tab drops to 14 sp normal with its indicator
                        // INVISIBLE, so the header keeps its width. The other list is GONE and
                        // gives up its space.
                        findViewById<TextView>(R.id.driver_tv_road_rescue).textSize = 17f
                        findViewById<TextView>(R.id.driver_tv_road_rescue).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                        findViewById<ImageView>(R.id.driver_iv_indicator_road_rescue).visibility =
                            View.VISIBLE

                        findViewById<TextView>(R.id.driver_tv_insurance_company).textSize = 14f
                        findViewById<TextView>(R.id.driver_tv_insurance_company).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                        findViewById<ImageView>(R.id.driver_iv_indicator_insurance_company).visibility =
                            View.INVISIBLE

                        findViewById<RecyclerView>(R.id.driver_rv_road_rescue).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.driver_rv_insurance_company).visibility =
                            View.GONE
                    }

                }
            })

        // Switch to the insurance company tab
        ClickUtils.doubleClick(
            findViewById<LinearLayout>(R.id.driver_ll_insurance_company),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter {
                        // Mirror of the road rescue handler: every size, typeface and visibility
                        // value is swapped. If a view is added to one tab, the same change is
                        // needed in both handlers.
                        findViewById<TextView>(R.id.driver_tv_road_rescue).textSize = 14f
                        findViewById<TextView>(R.id.driver_tv_road_rescue).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                        findViewById<ImageView>(R.id.driver_iv_indicator_road_rescue).visibility =
                            View.INVISIBLE

                        findViewById<TextView>(R.id.driver_tv_insurance_company).textSize = 17f
                        findViewById<TextView>(R.id.driver_tv_insurance_company).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                        findViewById<ImageView>(R.id.driver_iv_indicator_insurance_company).visibility =
                            View.VISIBLE

                        findViewById<RecyclerView>(R.id.driver_rv_road_rescue).visibility =
                            View.GONE
                        findViewById<RecyclerView>(R.id.driver_rv_insurance_company).visibility =
                            View.VISIBLE
                    }

                }
            })

    }

    fun toCall(phone: String?) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms
        // the call. The number is joined to "tel:" as plain text, and a null value becomes the
        // text "null".
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
        startActivity(intent)
    }

}
