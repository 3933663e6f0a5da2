"""The stub backend's answers on the app's start path: the home data, with the programme's activities
(every week's runs, as AnimationProgram/getAll answers them) in animationProgram."""
import backend_rental


def get_home(req):
    weeks = req.state['animation']['weeks']
    return {'data': dict(req.state['home'], animationProgram=[a for w in weeks for d in w['days'] for a in backend_rental.activities(req, d)])}


HANDLERS = {('Home', 'getHome'): get_home}
