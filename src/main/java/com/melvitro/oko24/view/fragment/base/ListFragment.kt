/*
 * Base fragment for swipe-to-refresh lists. One FastAdapter joins header, item and footer
 * ItemAdapters, shown in that order. onViewCreated restores saved adapter state, sends clicks to
 * onClickItem and attaches the adapter and refresh listener. Subclasses fill the adapters, set
 * withRefresh and implement onRefresh.
 */
package com.melvitro.oko24.view.fragment.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IModelItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.OnClickListener
import com.melvitro.oko24.R

abstract class ListFragment<L> : LoadingFragment<L>(),SwipeRefreshLayout.OnRefreshListener{

    /**
     * Read only in onViewCreated, so it must be set before the view is created to enable swiping.
     */
    protected var withRefresh = false
    protected var itemAdapter: ItemAdapter<IModelItem<*,*,*>> = ItemAdapter.items()
    protected var headerAdapter :ItemAdapter<IModelItem<*,*,*>> = ItemAdapter.items()
    protected var footerAdapter :ItemAdapter<IModelItem<*,*,*>> = ItemAdapter.items()

    private var adapters :MutableList<ItemAdapter<IModelItem<*,*,*>>> = mutableListOf()

    /**
     * This block must stay above fastAdapter: initializers run in declaration order, so moving it
     * below would build the FastAdapter from an empty list.
     */
    init {
        adapters.add(headerAdapter)
        adapters.add(itemAdapter)
        adapters.add(footerAdapter)
    }

    protected open var fastAdapter = adapters.run {
        FastAdapter.with<IModelItem<*,*,*>, ItemAdapter<IModelItem<*,*,*>>>(adapters)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The FastAdapter writes its state, such as selection, into outState before it is passed
        // on.
        super.onSaveInstanceState(fastAdapter.saveInstanceState(outState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            fastAdapter.withSavedInstanceState(savedInstanceState)
        }

        // Returning true from onClickItem marks the click as handled.
        fastAdapter.withOnClickListener(object : OnClickListener<IModelItem<*, *, *>> {
            override fun onClick(v: View?, adapter: IAdapter<IModelItem<*, *, *>>, item: IModelItem<*, *, *>, position: Int): Boolean {
                return this@ListFragment.onClickItem(item,position)
            }
        }
        )

        view.findViewById<RecyclerView>(R.id.list).adapter = fastAdapter
        view.findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
        // The refresh control is disabled unless withRefresh was set.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled = withRefresh
    }

    protected fun onClickItem(item:IModelItem<*,*,*>, position:Int):Boolean{
        return onClickItem(item)
    }

    /**
     * Throws if called when there is no view.
     */
    fun setRefreshing(refreshing:Boolean){
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = refreshing
    }

     /**
      * Default ignores clicks; subclasses override it to react and return true.
      */
     protected open fun onClickItem(item:IModelItem<*,*,*>):Boolean{
         return false
     }

    abstract override fun onRefresh()
}
