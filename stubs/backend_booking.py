"""The stub backend's booking calls: Booking Experts reservations, linked to a device's push profile
by reservation number and zip code, and the Stratech bookings of a guest logged in at /security."""
import datetime
import json


# Booking Experts: state "booking_experts": {"reservations": [...], "links": {push profile id: booking_nr}}

def _reservations(req):
    return req.state['booking_experts']['reservations']


def _linked(req):
    number = req.state['booking_experts'].setdefault('links', {}).get(req.get('push_profile_id'))
    return next((r for r in _reservations(req) if r['booking_nr'] == number), None)


def _amount(price):
    return float(price.replace('€', '').strip().replace('.', '').replace(',', '.'))


def _euro(amount):
    return '€ ' + ('%.2f' % amount).replace('.', ',')


def _shown(req, reservation):
    """The reservation as the app gets it: no zip code, the days left until arrival with the countdown
    calendar's days (state "countdown_configuration"), and the booked extras added to the invoice."""
    shown = {key: value for key, value in reservation.items() if key != 'zipcode'}
    shown['countdownConfiguration'] = req.state.get('countdown_configuration', {})
    arrival = datetime.datetime.strptime(reservation['date_of_arrival'], '%d-%m-%Y %H:%M').date()
    shown['remainingDays'] = max((arrival - datetime.date.today()).days, 0)
    extras = {e['external_id']: e for e in reservation['available_extra']}
    shown['invoice_item'] = reservation['invoice_item'] + [
        {'title': ('%dx ' % c['quantity'] if c['quantity'] > 1 else '') + extras[c['extra_id']]['title'],
         'price': _euro(c['quantity'] * _amount(extras[c['extra_id']]['price']))}
        for c in reservation['chosen_item']]
    return shown


def get_booking(req):
    reservation = _linked(req)
    return {'data': _shown(req, reservation) if reservation else None}


def request_booking(req):
    """Links the reservation whose number and zip code match to the device."""
    zipcode = req.get('zipcode').replace(' ', '').upper()
    reservation = next((r for r in _reservations(req) if r['booking_nr'] == req.get('booking_nr').strip()
                        and r['zipcode'].replace(' ', '').upper() == zipcode), None)
    if reservation is None or not req.get('push_profile_id'):
        return {'error': req.translate('booking_request_unknown')}
    req.state['booking_experts']['links'][req.get('push_profile_id')] = reservation['booking_nr']
    return {'data': _shown(req, reservation)}


def book_extras(req):
    """The extras list is the whole choice: it replaces the booked extras (one extra named twice adds up)."""
    reservation = _linked(req)
    if reservation is None:
        return {'error': req.translate('booking_not_linked')}
    extras = {e['external_id']: e for e in reservation['available_extra']}
    chosen = {}
    for item in json.loads(req.get('extras') or '[]'):
        if item.get('extra_id') not in extras or int(item.get('quantity', 0)) < 1:
            return {'error': req.translate('booking_extra_unknown')}
        chosen[item['extra_id']] = chosen.get(item['extra_id'], 0) + int(item['quantity'])
    reservation['chosen_item'] = [{'extra_id': key, 'quantity': value} for key, value in chosen.items()]
    return {'data': _shown(req, reservation)}


def save_license_plates(req):
    reservation = _linked(req)
    if reservation is None:
        return {'error': req.translate('booking_not_linked')}
    plates = json.loads(req.get('license_plates') or '[]')
    if not all(isinstance(p, str) and p.strip() for p in plates):
        return {'error': req.translate('license_plate_invalid')}
    reservation['license_plates'] = [p.strip().upper() for p in plates]
    return {'data': _shown(req, reservation)}


# Stratech: the guest's session (the "session" parameter) is one opened by /security for an account
# of module "Stratech"; state "stratech": {"bookings": [... with "account"], "users": {account id: user data}}

def _account(req):
    user = req.state.get('sessions', {}).get(req.get('session'))
    return next((a['_id'] for a in req.state['accounts']['Stratech'] if a['_id'] == user), None)


def _overview(booking):
    return {key: booking[key] for key in ('request_id', 'reservation_id', 'accomodation', 'stay_from',
                                          'stay_till', 'state', 'max_members', 'person_count')}


def _stratech(handler, of_booking=True):
    """Answers only for a logged-in guest; a call of_booking only for one of that guest's own bookings
    (request_id), the others with all of them."""
    def answer(req):
        account = _account(req)
        if account is None:
            return {'error': req.translate('stratech_session_expired')}
        own = [b for b in req.state['stratech']['bookings'] if b['account'] == account]
        if not of_booking:
            return handler(req, account, own)
        booking = next((b for b in own if b['request_id'] == req.get('request_id')), None)
        return handler(req, account, booking) if booking else {'error': req.translate('stratech_booking_unknown')}
    return answer


def get_bookings(req, account, own):
    return {'data': [_overview(b) for b in own]}


def get_user_data(req, account, own):
    return {'data': req.state['stratech']['users'][account]}


def get_booking_detail(req, account, booking):
    return {'data': {'booking': _overview(booking), 'payment': booking['payment'], 'articles': booking['articles'],
                     'article_options': booking['article_options'], 'members': booking['members']}}


def update_guest_list(req, account, booking):
    members = json.loads(req.get('members') or '[]')
    try:
        for m in members:
            datetime.datetime.strptime(m['birthdate'], '%Y-%m-%d')
            if not m['first_name'].strip() or not m['last_name'].strip():
                raise ValueError
    except (KeyError, ValueError):
        return {'error': req.translate('stratech_members_invalid')}
    if len(members) > booking['max_members']:
        return {'error': req.translate('stratech_members_invalid')}
    booking['members'] = [{k: m[k] for k in ('first_name', 'last_name', 'birthdate')} for m in members]
    return {}


def book_articles(req, account, booking):
    """Each picked option (its id and the index of the value picked) becomes a booked article."""
    options = {str(o['id']): o for o in booking['article_options']}
    picked = json.loads(req.get('articles') or '[]')
    if not picked or any(str(p.get('id')) not in options or not 0 <= p.get('selectedValue', -1) < len(options[str(p['id'])]['values'])
                         for p in picked):
        return {'error': req.translate('stratech_book_extras_invalid')}
    for p in picked:
        option = options[str(p['id'])]
        booking['articles'].append({'label': option['label'] + ': ' + option['values'][p['selectedValue']], 'price': option['price']})
    return {}


def send_vehicles(req, account, own):
    vehicles = json.loads(req.get('vehicles') or '[]')
    if not all((v.get('licence_plate') or '').strip() for v in vehicles):
        return {'error': req.translate('license_plate_invalid')}
    saved = [{'id': v.get('id') or req.new_id(), 'licence_plate': v['licence_plate'].strip().upper()} for v in vehicles]
    req.state['stratech']['users'][account]['vehicles'] = saved
    return {'data': saved}


HANDLERS = {
    ('BookingExperts', 'getBooking'): get_booking,
    ('BookingExperts', 'requestBooking'): request_booking,
    ('BookingExperts', 'bookExtras'): book_extras,
    ('BookingExperts', 'saveLicensePlates'): save_license_plates,
    ('Stratech', 'getBookings'): _stratech(get_bookings, False),
    ('Stratech', 'getUserData'): _stratech(get_user_data, False),
    ('Stratech', 'getBookingDetail'): _stratech(get_booking_detail),
    ('Stratech', 'updateGuestList'): _stratech(update_guest_list),
    ('Stratech', 'bookArticles'): _stratech(book_articles),
    ('Stratech', 'sendVehicles'): _stratech(send_vehicles, False),
}
