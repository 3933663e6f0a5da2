"""The stub backend's answers on the app's start path: the home data."""


def get_home(req):
    return {'data': req.state['home']}


HANDLERS = {('Home', 'getHome'): get_home}
