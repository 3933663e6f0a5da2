"""The stub backend's bread service and product shop: their menus, the orders with their history, and
the checkouts (payment links) that pay for them.

A checkout is made and kept by backend_rental.make_checkout (Checkout/getStatus answers its status):
it starts "pending" (unpaid) and no call moves it on; only the payment provider (here a test
that edits the stored state) marks it paid. An order paid by checkout shows in the history once paid.
"""
import datetime
import json

import backend_rental


def error(req, key):
    return {'error': req.translate(key)}


def parse_date(text):
    for pattern in ('%Y-%m-%d', '%d-%m-%Y'):
        try:
            return datetime.datetime.strptime((text or '')[:10], pattern).date()
        except ValueError:
            pass
    return None


def delivery_days(req):
    """The mornings of the stay that can still be ordered: after arrival (and after today) up to departure."""
    arrival, departure = parse_date(req.get('from')), parse_date(req.get('till'))
    if arrival is None or departure is None:
        return []
    day = max(arrival, datetime.date.today()) + datetime.timedelta(days=1)
    days = []
    while day <= departure:
        days.append(day)
        day += datetime.timedelta(days=1)
    return days


def choice(req, methods):
    """A choice field: the keys in order (stringarray) and each key's label (dataOptions)."""
    return {'stringarray': list(methods), 'dataOptions': {key: req.translate(label) for key, label in methods.items()}}


def make_checkout(req):
    """The payment link for the amount, made for the module that asks (BreadService or ProductOrder)."""
    try:
        amount = round(float(req.get('amount')), 2)
    except ValueError:
        amount = 0
    kind = req.get('module')
    if amount <= 0:
        return error(req, 'order_nothing_to_pay_message')
    checkout = backend_rental.make_checkout(req, kind, '', amount)
    return {'data': {'id': checkout['id'], 'checkoutURL': checkout['checkoutURL']}}


def open_checkout(req, kind, checkout_id, total):
    """The module's unpaid checkout of the order's amount that no order uses yet, or None."""
    checkout = req.state.get('checkouts', {}).get(checkout_id)
    if checkout is None or checkout['type'] != kind or checkout['status'] != 'pending' or checkout['reference'] \
            or abs(checkout['amount'] - total) > 0.005:
        return None
    return checkout


def visible(req, order):
    """An order shows once placed, or once paid when it is paid by checkout."""
    return not order['mollie_id'] or req.state.get('checkouts', {}).get(order['mollie_id'], {}).get('status') == 'paid'


def history(req, orders, reservation, shown):
    return [shown(order) for order in reversed(orders) if order['reservation_id'] == reservation and visible(req, order)]


def new_order(req, order, total, checkout):
    """The stored part that both kinds of order share; the number counts all orders."""
    req.state['order_counter'] = req.state.get('order_counter', 1000) + 1
    if checkout:
        checkout['reference'] = str(req.state['order_counter'])
    return {'order_number': str(req.state['order_counter']), 'date': datetime.date.today().strftime('%d-%m-%Y'),
            'reservation_id': order['reservation_id'], 'customer_email': order.get('customer_email', ''),
            'push_profile': order.get('push_profile', ''), 'total_price': '%.2f' % total, 'mollie_id': order.get('mollie_id', '')}


def priced_lines(lines, items, image_key):
    """The lines with their name, image and the backend's price; None when one is unknown or not above 0."""
    result = []
    for line in lines:
        item = items.get(line.get('id'))
        if item is None or int(line.get('amount', 0)) <= 0:
            return None
        result.append({'id': item['_id'], 'amount': int(line['amount']), 'price': item['price']['string'],
                       'name': item['name']['string'], 'img': item[image_key]['stringarray']})
    return result


def total_of(lines):
    return sum(line['amount'] * float(line['price']) for line in lines)


# Bread service

def get_bread_service(req):
    bread = req.state['bread_service']
    if not req.get('reservation_id'):
        return error(req, 'bread_service_no_booking_message')
    days = delivery_days(req)
    if not days:
        return error(req, 'bread_service_closed_message')
    bread.setdefault('offered', {})[req.get('reservation_id')] = [day.isoformat() for day in days]
    weekdays = bread['weekdays'][req.language]
    slots = {slot['id']: req.translate(slot['label']) for slot in bread['timeslots']}

    def shown(order):
        return dict(order, payment_label=req.translate(bread['payment_methods'][order['payment_method']]),
                    transfer_label=req.translate(bread['transfer_methods'][order['transfer_method']]),
                    timeslot=slots.get(order['timeslot'], ''))
    return {'data': {
        'items': bread['items'],
        'dateRange': [{'date': day.isoformat(), 'day_number': str(day.day), 'day_label': weekdays[day.weekday()]} for day in days],
        'payment_methods': choice(req, bread['payment_methods']),
        'transfer_method': choice(req, bread['transfer_methods']),
        'timeslots': [{'id': slot_id, 'label': label} for slot_id, label in slots.items()],
        'history': history(req, bread['orders'], req.get('reservation_id'), shown)}}


def place_bread_order(req):
    bread = req.state['bread_service']
    order = json.loads(req.get('order') or '{}')
    offered = bread.get('offered', {}).get(order.get('reservation_id'))
    if offered is None:
        return error(req, 'bread_service_no_booking_message')
    transfer = order.get('transfer_method')
    slot = order.get('timeslot', '')
    if order.get('payment_method') not in bread['payment_methods'] or transfer not in bread['transfer_methods'] \
            or (slot not in [s['id'] for s in bread['timeslots']] if transfer == 'pick_up' else slot):
        return error(req, 'order_refused_message')
    items = {item['_id']: item for item in bread['items']}
    schedule = []
    for day in order.get('delivery_schedule') or []:
        lines = priced_lines(day.get('product', []), items, 'picture')
        if day.get('date') not in offered or lines is None:
            return error(req, 'order_refused_message')
        schedule.append({'date': day['date'], 'product': lines})
    total = sum(total_of(day['product']) for day in schedule)
    if total <= 0 or abs(total - float(order.get('total_price') or 0)) > 0.005:
        return error(req, 'order_refused_message')
    checkout = open_checkout(req, 'BreadService', order.get('mollie_id'), total)
    if (order.get('payment_method') in bread['checkout_methods']) != bool(checkout) or (order.get('mollie_id') and not checkout):
        return error(req, 'order_refused_message')
    stored = new_order(req, order, total, checkout)
    stored.update(payment_method=order['payment_method'], transfer_method=transfer, timeslot=slot, delivery_schedule=schedule)
    bread['orders'].append(stored)
    return {'data': {'order_number': stored['order_number']}}


# Product shop

def get_products(req):
    shop = req.state['product_shop']

    def shown(order):
        return dict(order, timeslot=req.translate('product_pickup_timeslot_label'))
    return {'data': {'category': shop['categories'], 'product': shop['products'],
                     'history': history(req, shop['orders'], req.get('reservation_id'), shown)}}


def place_product_order(req):
    shop = req.state['product_shop']
    order = json.loads(req.get('order') or '{}')
    if not order.get('reservation_id'):
        return error(req, 'bread_service_no_booking_message')
    lines = priced_lines(order.get('product') or [], {p['_id']: p for p in shop['products']}, 'overview_image')
    total = total_of(lines or [])
    if not lines or abs(total - float(order.get('total_price') or 0)) > 0.005:
        return error(req, 'order_refused_message')
    checkout = open_checkout(req, 'ProductOrder', order.get('mollie_id'), total)
    if checkout is None:
        return error(req, 'order_refused_message')
    stored = new_order(req, order, total, checkout)
    stored['product'] = lines
    shop['orders'].append(stored)
    return {'data': {'order_number': stored['order_number']}}


HANDLERS = {
    ('BreadService', 'getBreadService'): get_bread_service,
    ('BreadService', 'getCheckoutUrl'): make_checkout,
    ('BreadService', 'placeOrder'): place_bread_order,
    ('ProductOrder', 'getProducts'): get_products,
    ('ProductOrder', 'getCheckoutUrl'): make_checkout,
    ('ProductOrder', 'placeOrder'): place_product_order,
}
