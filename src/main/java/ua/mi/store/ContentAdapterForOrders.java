/*
 * Lists the user's orders. Each row shows the order id, date, customer name, phone and email, plus
 * delivery and payment codes turned into localized text through resource string arrays, and a paid
 * or unpaid label. Each bind also sets up a nested vertical RecyclerView of the order's products
 * with a new adapter. The resource arrays and the static context are loaded in onCreateViewHolder,
 * and RecyclerView creates holders before it binds them, so they are ready before onBindViewHolder
 * runs.
 */
package ua.mi.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ua.mi.store.models.Order;

public class ContentAdapterForOrders extends RecyclerView.Adapter<ContentAdapterForOrders.ViewHolder> {
    /**
     * Static and taken from the first inflated row, so every instance shares the context of the
     * most recent holder creation.
     */
    static Context context;
    List<Order> ordersList;
    /**
     * Filled in onCreateViewHolder, so it stays null until the first holder exists.
     */
    String[] dataDelivery;
    String[] dataPayment;

    /**
     * Each instance keeps its own list, so a late answer for another status tab can't replace it.
     */
    ContentAdapterForOrders(List<Order> orders) {
        this.ordersList = orders;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row does not receive layout params from the
        // RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order,null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        context = itemLayoutView.getContext();
        // Indices come from the switch below: 0 is pickup, 1 is carrier and 2 is courier, so the
        // array needs at least three entries in that order.
        dataDelivery = context.getResources().getStringArray(R.array.delivery_order_ways);
        dataPayment = context.getResources().getStringArray(R.array.payment_order_ways);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.orderId.setText(ordersList.get(position).getPurchaseId());
        holder.orderDate.setText(ordersList.get(position).getDate());
        holder.personName.setText(ordersList.get(position).getNameUser());
        holder.personPhone.setText(ordersList.get(position).getNumberUser());
        holder.personEmail.setText(ordersList.get(position).getEmailUser());
        // расшифровка способа доставки
        if (ordersList.get(position).getDelivery() != null && ordersList.get(position).getDelivery().length() > 0){
            switch (ordersList.get(position).getDelivery()) {
                case "pickup":
                    holder.personDelivery.setText(dataDelivery[0]);
                break;
                case "courier":
                    // The index order does not follow the case order: courier reads index 2 and
                    // carrier index 1.
                    holder.personDelivery.setText(dataDelivery[2]);
                break;
                case "carrier":
                    holder.personDelivery.setText(dataDelivery[1]);
                break;
                default:
                    // Unknown codes appear as they are; for example "post" is shown as "post".
                    holder.personDelivery.setText(ordersList.get(position).getDelivery());
                break;
            }
        } else {
            holder.personDelivery.setText("");
        }
        //расшифровка способа оплаты
        if (ordersList.get(position).getPayment() != null && ordersList.get(position).getPayment().length() > 0){
            switch (ordersList.get(position).getPayment()) {
                case "cash":
                    holder.personPayment.setText(dataPayment[0]);
                break;
                case "overpayment":
                    // This code uses a separate string rather than the array, whose indices are 0
                    // for cash, 1 for card and 2 for bank.
                    holder.personPayment.setText(context.getResources().getString(R.string.payment_order_in_china));
                break;
                case "card":
                    holder.personPayment.setText(dataPayment[1]);
                break;
                case "bank":
                    holder.personPayment.setText(dataPayment[2]);
                break;
                default:
                    holder.personPayment.setText(ordersList.get(position).getPayment());
                break;
            }
        } else {
            holder.personPayment.setText("");
        }
        // getPaymentStatus() must not be null; only "not_paid" shows the unpaid label, and every
        // other value, including an empty string, shows paid.
        if (ordersList.get(position).getPaymentStatus().equals("not_paid")){
            holder.paymentState.setText(context.getResources().getString(R.string.payment_false));
        }else{
            holder.paymentState.setText(context.getResources().getString(R.string.payment_true));
        }
        // Every bind builds a new nested adapter and layout manager, so a recycled row never keeps
        // the product list of the order it showed before.
        ContentAdapterForProductsInOrder itemListDataAdapter = new ContentAdapterForProductsInOrder(ordersList.get(position).getProducts());
        holder.orderProductsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.orderProductsList.setAdapter(itemListDataAdapter);
    }

    @Override
    public int getItemCount() {
        return ordersList.size();
    }

    /**
     * Holds the text views of one order row and the nested RecyclerView for its products.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView orderId;
        public TextView orderDate;
        public TextView personName;
        public TextView personPhone;
        public TextView personEmail;
        public TextView personDelivery;
        public TextView personPayment;
        public TextView paymentState;
        public RecyclerView orderProductsList;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            this.orderId = (TextView) itemLayoutView.findViewById(R.id.orderId);
            this.orderDate = (TextView) itemLayoutView.findViewById(R.id.orderDate);
            this.personName = (TextView) itemLayoutView.findViewById(R.id.personName);
            this.personPhone = (TextView) itemLayoutView.findViewById(R.id.personPhone);
            this.personEmail = (TextView) itemLayoutView.findViewById(R.id.personEmail);
            this.personDelivery = (TextView) itemLayoutView.findViewById(R.id.personDelivery);
            this.personPayment = (TextView) itemLayoutView.findViewById(R.id.personPayment);
            this.paymentState = (TextView) itemLayoutView.findViewById(R.id.paymentState);
            this.orderProductsList = (RecyclerView) itemLayoutView.findViewById(R.id.orderProductsList);
        }
    }
}
