/*
 * Fragment that supplies the fragment_answer layout and keeps its own SubjectOptionAdapter. It
 * returns null as its ad container.
 */
package com.exam.ui

import android.view.ViewGroup

import com.common.base.BaseFragment
import com.lxzj.mappilot.sslkld.driver.R
import com.driver.adapter.SubjectOptionAdapter

class AnswerFragment() : BaseFragment() {
  private  var subjectItemAdapter:SubjectOptionAdapter = SubjectOptionAdapter()

  override fun setLayoutResId(): Int = R.layout.fragment_answer

  override fun getAdGroupView(): ViewGroup? {
    return null
  }

  override fun initView() {

  }

  override fun initData() {

  }
}
