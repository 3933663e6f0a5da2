"""The stub backend's rental shop, animation programme and payment checkouts.

Checkouts (state "checkouts", by id) stand in for the payment provider: make_checkout stores one as
{id, type, reference, amount, status "pending" (the app's word for unpaid), checkoutURL (a link to this
backend), redirectUrl (the app's return link for its type)}. No call moves a checkout on: only the
provider does (here: a test that edits the stored state) to paid or cancelled.
"""
import json
import time

RETURN_LINKS = {'RentalOrder': 'leisure://rental/payment', 'AnimationProgram': 'leisure://program/registration',
                'BreadService': 'leisure://bread_service/payment', 'ProductOrder': 'leisure://product/payment'}
DAY_LABELS = {'nl': ['ma', 'di', 'wo', 'do', 'vr', 'za', 'zo'], 'de': ['Mo', 'Di', 'Mi', 'Do', 'Fr', 'Sa', 'So']}


def error(req, key):
    return {'error': req.translate(key)}


def make_checkout(req, kind, reference, amount):
    checkout_id = req.new_id()
    checkout = {'id': checkout_id, 'type': kind, 'reference': reference, 'amount': round(amount, 2), 'status': 'pending',
                'checkoutURL': 'http://%s/checkout/%s' % (req.headers.get('Host', 'localhost'), checkout_id),
                'redirectUrl': '%s?id=%s' % (RETURN_LINKS.get(kind, ''), checkout_id)}
    req.state.setdefault('checkouts', {})[checkout_id] = checkout
    return checkout


def checkout_status(req, checkout_id):
    return req.state.get('checkouts', {}).get(checkout_id, {}).get('status')


def get_checkout_status(req):
    checkout = req.state.get('checkouts', {}).get(req.get('id'))
    if checkout is None or checkout['type'] != req.get('type'):
        return {'error': 'unknown checkout'}
    return {'data': {'status': checkout['status']}}


# Rental

def price_text(value):
    return '€ ' + '{:,.2f}'.format(value).replace(',', ' ').replace('.', ',').replace(' ', '.')


def internal_category(req, category_id):
    return next((c for c in req.state['rental']['configuration']['category']
                 if c['_id'] == category_id and c['category_type']['string'] == 'internal'), None)


def period(start, end):
    """The rental period in seconds, or None unless it is a real one (first day not after the last)."""
    try:
        start, end = int(start), int(end)
    except (TypeError, ValueError):
        return None
    return (start, end) if 0 < start <= end else None


def booked(req, key, item_id, start, end):
    """How many of the product or option the orders hold in the period (all orders but cancelled ones)."""
    return sum(line['amount'] for order in req.state['rental']['orders']
               if order['period_start_ts'] <= end and order['period_end_ts'] >= start
               and checkout_status(req, order['checkout']) != 'cancelled'
               for line in order[key] if line['id'] == item_id)


def products_in_period(req, category_id, start, end):
    products = []
    for product in req.state['rental']['products']:
        if product['category'] == category_id:
            shown = {k: v for k, v in product.items() if k not in ('stock', 'category')}
            shown['available_items'] = max(0, product['stock'] - booked(req, 'product', product['_id'], start, end))
            products.append(shown)
    return products


def options_for(req, product_ids, start, end):
    groups = []
    for group in req.state['rental']['option_groups']:
        if set(group['products']) & set(product_ids):
            extra = [dict({k: v for k, v in option.items() if k != 'stock'},
                          available_items=max(0, option['stock'] - booked(req, 'extra', option['id'], start, end)))
                     for option in group['extra']]
            groups.append({'name': group['name'], 'extra': extra})
    return groups


def get_configuration(req):
    configuration = dict(req.state['rental']['configuration'])
    host = 'http://%s/v3/apps/%s/media/' % (req.headers.get('Host', 'localhost'), req.state['app']['id'])
    configuration['paymentMethods'] = [dict(m, icon=host + m['icon']) for m in configuration['paymentMethods']]
    return {'data': configuration}


def get_products(req):
    times = period(req.get('period_start_ts'), req.get('period_end_ts'))
    if internal_category(req, req.get('category')) is None or times is None:
        return error(req, 'rental_period_invalid')
    return {'data': products_in_period(req, req.get('category'), *times)}


def get_options(req):
    times = period(req.get('period_start_ts'), req.get('period_end_ts'))
    if times is None:
        return error(req, 'rental_period_invalid')
    return {'data': options_for(req, json.loads(req.get('products') or '[]'), *times)}


def order_lines(lines, offered):
    """The lines with an amount, priced by the backend; None when one is not offered or above what is free."""
    chosen = {}
    for line in lines:
        if line.get('amount', 0) > 0:
            chosen[line['id']] = chosen.get(line['id'], 0) + line['amount']
    result = []
    for item_id, amount in chosen.items():
        item = offered.get(item_id)
        if item is None or amount > item['available_items']:
            return None
        image = (item.get('overview_image', {}).get('stringarray') or item.get('image') or [None])[0]
        result.append({'id': item_id, 'name': item['name']['string'] if isinstance(item['name'], dict) else item['name'],
                       'amount': amount, 'unit_price': item['unit_price'], 'image': image,
                       'deposit': item['deposit']['double'] if 'deposit' in item else None})
    return result


def place_order(req):
    order = json.loads(req.get('order') or '{}')
    times = period(order.get('period_start_ts'), order.get('period_end_ts'))
    category = internal_category(req, order.get('category'))
    customer = order.get('customer', {})
    methods = [m['name'] for m in req.state['rental']['configuration']['paymentMethods']]
    if times is None or category is None or req.get('payment_method') not in methods:
        return error(req, 'rental_something_went_wrong_snackbar')
    if not all(customer.get(k) for k in ('name', 'email', 'phone', 'place')) or '@' not in customer['email']:
        return error(req, 'rental_something_went_wrong_snackbar')
    products = order_lines(order.get('product', []), {p['_id']: p for p in products_in_period(req, category['_id'], *times)})
    ordered = [line['id'] for line in products or []]
    extras = order_lines(order.get('extra', []), {o['id']: o for g in options_for(req, ordered, *times) for o in g['extra']})
    if not products or extras is None:
        return error(req, 'rental_something_went_wrong_snackbar')
    subtotal = sum(line['amount'] * line['unit_price'] for line in products + extras)
    deposit = sum(line['amount'] * line['deposit'] for line in products if line['deposit'])
    if any(abs(order.get(k, -1) - v) > 0.005 for k, v in (('subtotal', subtotal), ('deposit', deposit), ('total', subtotal + deposit))):
        return error(req, 'rental_something_went_wrong_snackbar')
    orders = req.state['rental']['orders']
    stored = {'_id': req.new_id(), 'order_number': 'R%d' % (1001 + len(orders)), 'push_profile': order.get('push_profile', ''),
              'category': category['_id'], 'category_label': category['name']['string'],
              'period_start_ts': times[0], 'period_end_ts': times[1],
              'period_start': order.get('period_start', ''), 'period_end': order.get('period_end', ''),
              'customer': customer, 'product': products, 'extra': extras, 'subtotal': subtotal, 'deposit': deposit,
              'total': subtotal + deposit, 'payment_method': req.get('payment_method'), 'created': time.time()}
    checkout = make_checkout(req, 'RentalOrder', stored['_id'], stored['total'])
    stored['checkout'] = checkout['id']
    orders.append(stored)
    return {'data': {'id': checkout['id'], 'payment_url': checkout['checkoutURL'],
                     'pickup_text': req.state['rental']['pickup_text'], 'order_number': stored['order_number']}}


def get_history(req):
    """The device's paid orders, newest first, with the amounts as the app shows them."""
    paid = [o for o in req.state['rental']['orders']
            if o['push_profile'] == req.get('push_profile') and checkout_status(req, o['checkout']) == 'paid']
    return {'data': [dict(o, pickup_text=req.state['rental']['pickup_text'], subtotal=price_text(o['subtotal']),
                          deposit=price_text(o['deposit']), total=price_text(o['total']))
                     for o in sorted(paid, key=lambda o: -o['created'])]}


# Animation programme

def program_of_run(req, run_id):
    for program in req.state['animation']['programs']:
        for run in program.get('runs', []):
            if run['runTimeID'] == run_id:
                return program, run
    return None, None


def shown_registration(req, registration):
    """A registration counts as made when it is free or its checkout is paid."""
    return registration['mollie_id'] == '' or checkout_status(req, registration['mollie_id']) == 'paid'


def spots_left(req, run, push_profile):
    taken = sum(len(r['persons']) for r in req.state['animation']['registrations']
                if r['runTimeID'] == run['runTimeID'] and r['push_profile'] != push_profile
                and (r['mollie_id'] == '' or checkout_status(req, r['mollie_id']) != 'cancelled'))
    return max(0, run['spots'] - taken)


def activities(req, date):
    """The runs on the day as the app's AnimationProgram items, with the device's registration, by start time."""
    animation = req.state['animation']
    animations = []
    for program in animation['programs']:
        for run in program.get('runs', []):
            if run['date'] == date:
                registration = next((r for r in animation['registrations'] if r['runTimeID'] == run['runTimeID']
                                     and r['push_profile'] == req.get('push_profile') and shown_registration(req, r)), None)
                shown = {k: v for k, v in program.items() if k != 'runs'}
                shown.update(registrationDate=date, runTimeID=run['runTimeID'], registration=registration)
                animations.append(shown)
    return sorted(animations, key=lambda a: a['start_time']['string'])


def get_all_programs(req):
    animation = req.state['animation']
    week = next((w for w in animation['weeks'] if w['value'] == (req.get('week') or animation['weeks'][0]['value'])), None)
    if week is None:
        return {'error': 'unknown week'}
    days = []
    for date in week['days']:
        day_labels = DAY_LABELS.get(req.language, DAY_LABELS['nl'])
        weekday = time.strptime(date, '%Y-%m-%d').tm_wday
        days.append({'dateLabel': {'data': date, 'dayNumber': date[8:], 'shortDayLabel': day_labels[weekday]},
                     'animations': activities(req, date)})
    return {'data': {'weekFilter': [{'value': w['value']} for w in animation['weeks']],
                     'ageFilter': animation['ageFilter'], 'weekDays': days}}


def get_registration_state(req):
    program = next((p for p in req.state['animation']['programs'] if p['_id'] == req.get('program_id')), None)
    if program is None:
        return {'error': 'unknown program'}
    return {'data': {'closed': program.get('registration_closed', {}).get('boolean', False)}}


def get_spots_left(req):
    program, run = program_of_run(req, req.get('runTimeID'))
    if program is None or program['_id'] != req.get('program_id'):
        return {'error': 'unknown program'}
    return {'data': {'spots_left': spots_left(req, run, req.get('push_profile'))}}


def price_of(program):
    return program.get('amount', {}).get('double', 0)


def registration(req, paid):
    """Checks and stores the device's registration for a run, replacing its earlier one."""
    program, run = program_of_run(req, req.get('runTimeID'))
    names = json.loads(req.get('names') or '[]')
    if program is None or program.get('registration_closed', {}).get('boolean') or (price_of(program) > 0) != paid:
        return None, None
    if not names or not all(req.get(k) for k in ('camp_id', 'phone', 'email')) or len(names) > spots_left(req, run, req.get('push_profile')):
        return None, None
    if program.get('max_persons', {}).get('int', 0) and len(names) > program['max_persons']['int']:
        return None, None
    registrations = req.state['animation']['registrations']
    earlier = [r for r in registrations if r['runTimeID'] == run['runTimeID'] and r['push_profile'] == req.get('push_profile')]
    if any(r['mollie_id'] != '' and shown_registration(req, r) for r in earlier):
        return None, None
    for r in earlier:
        registrations.remove(r)
    stored = {'mollie_id': '', 'runTimeID': run['runTimeID'], 'registrationDate': run['date'], 'campID': req.get('camp_id'),
              'phone': req.get('phone'), 'email': req.get('email'), 'departure_time': req.get('departure_time'),
              'persons': names, 'push_profile': req.get('push_profile'), 'program_id': program['_id']}
    registrations.append(stored)
    return program, stored


def register(req):
    program, stored = registration(req, paid=False)
    return {'data': stored} if stored else error(req, 'program_register_full_snackbar')


def get_payment_url(req):
    program, stored = registration(req, paid=True)
    if stored is None or req.get('persons') != str(len(stored['persons'])) or float(req.get('amount') or 0) != price_of(program):
        if stored:
            req.state['animation']['registrations'].remove(stored)
        return error(req, 'program_register_full_snackbar')
    checkout = make_checkout(req, 'AnimationProgram', stored['runTimeID'], price_of(program) * len(stored['persons']))
    stored['mollie_id'] = checkout['id']
    return {'data': {'id': checkout['id'], 'checkoutURL': checkout['checkoutURL']}}


HANDLERS = {
    ('Checkout', 'getStatus'): get_checkout_status,
    ('Rental', 'getConfiguration'): get_configuration,
    ('Rental', 'getProducts'): get_products,
    ('Rental', 'getOptions'): get_options,
    ('Rental', 'placeOrder'): place_order,
    ('Rental', 'getHistory'): get_history,
    ('AnimationProgram', 'getAll'): get_all_programs,
    ('AnimationProgram', 'getRegistrationState'): get_registration_state,
    ('AnimationProgram', 'getSpotsLeft'): get_spots_left,
    ('AnimationProgram', 'getPaymentUrl'): get_payment_url,
    ('AnimationProgram', 'register'): register,
}
