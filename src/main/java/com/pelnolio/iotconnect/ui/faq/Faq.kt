/*
 * Shows FAQ entries in a vertical list, with a horizontal row of tag filters and a search box, all
 * driven by FaqVM. onViewCreated binds the view, obtains the view model and installs the adapters,
 * so it must run before onStart. onStart subscribes the UI to the model's FAQ, tag and tag-change
 * streams and forwards debounced search text to userQuery. onStop clears those subscriptions, so
 * each start and stop cycle subscribes again from scratch. Submitting a search from the keyboard
 * or the button also hides the soft keyboard.
 */
package com.pelnolio.iotconnect.ui.faq

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.FaqItem
import com.pelnolio.iotconnect.databinding.FragmentFaqBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Objects
import java.util.Optional
import java.util.concurrent.TimeUnit
import logging.LoggerHolder

class Faq : Fragment() {
    lateinit var model: FaqVM
    private val disposables = CompositeDisposable()
    private var session: Optional<UserSession>? = null
    private lateinit var binding: FragmentFaqBinding


    private fun showProgress(): Unit {
        binding.progress.visibility = View.VISIBLE
    }

    private fun  hideProgress(): Unit {
        binding.progress.visibility = View.GONE

    }

    /**
     * The cast relies on the FaqAdapter installed in onViewCreated, and any other adapter type
     * would throw ClassCastException here.
     */
    private fun updateFaqList(faqItems: List<FaqItem>): Unit {
        Objects.toString(faqItems)
        LoggerHolder.sLog.i()
        (binding.faqList.adapter as FaqAdapter).updateFaqItems(faqItems)
    }

    private fun updateTags(tags: List<String>): Unit {
        (binding.filterList.adapter as TagAdapter).updateTags(tags)
    }

      override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_faq, container, false)
    }

    override fun onResume() {
        super.onResume()
        LoggerHolder.sLog.i()
    }
    override fun onStart() {
        super.onStart()
        // The spinner appears when the subscription starts and is hidden on each emission, so it
        // stays visible until the first FAQ list arrives.
        var subscription = model.faqList.observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .subscribe {
                hideProgress()
                updateFaqList(it)
            }
        disposables.add(subscription)
        subscription = model.tags.observeOn(AndroidSchedulers.mainThread()).subscribe {
            updateTags(it)
        }
        disposables.add(subscription)
        // The value -1 is filtered out, so only other values reach the adapter's tagItemChanged.
        subscription = model.observeTagChanges.observeOn(AndroidSchedulers.mainThread()).filter { it != -1 }
            .subscribe {
                (binding.filterList.adapter as TagAdapter).tagItemChanged(it)
            }
        disposables.add(subscription)

        // textChanges emits the current text on subscribe, so the existing query is sent again
        // after each start. Debounce delivers on a background scheduler, so observeOn moves the
        // call to userQuery back to the main thread.
        subscription = binding.searchView.textChanges().debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                model.userQuery(it.toString())
            }
        disposables.add(subscription)

        // This listener is registered again on each start and replaces the previous one. Only the
        // search action is consumed, and other actions fall through to default handling.
        binding.searchView.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    ((context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE)) as? InputMethodManager)?.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                   true }
                else -> {
                    false
                }
            }
        }

   }

    override fun onStop() {
        // clear() disposes the current subscriptions but keeps the CompositeDisposable usable,
        // so subscriptions made in a later onStart stay
        // active.
        disposables.clear()
        super.onStop()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session = view.baseActivity.auth.currentSession
        binding = FragmentFaqBinding.bind(view)
        // The provider is scoped to this fragment, so the same FaqVM instance is returned across
        // configuration changes.
        model =
            ViewModelProvider(this,FaqVMFactory()).get(FaqVM::class.java)
        binding.faqList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.filterList.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // Starts from the tags the model already holds, or an empty list, until the tags
        // subscription in onStart delivers updates.
        binding.filterList.adapter = TagAdapter(model.tags.value ?: listOf(), model)
        binding.faqList.adapter = FaqAdapter()
        // Sends the query at once, bypassing the 300 ms debounce, and hides the keyboard.
        binding.searchButton.setOnClickListener { view ->
            model.userQuery(binding.searchView.text.toString())
            ((context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE)) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        }
    }


}
