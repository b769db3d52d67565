// Drag and drop of the dd tags: the sources and targets the tags register in colSourceNames and
// colTargetNames get the page's drag events; their handler functions are numbered by handlerNo.
if (!top.dndWindow) {
  top.dndWindow = window;
}
if (!top.dndWindow.dragNDrop) {
  top.dndWindow.dragNDrop = {dragData : null, dragSource : null, validTarget : null};
}
var colSourceNames = [];
var colTargetNames = [];

// Finds an element by id, or by name when isName is true, in the window given as ventana.
function buscarElemento(ref) {
  var doc = (ref.ventana || window).document;
  return ref.isName ? doc.getElementsByName(ref.value)[0] : doc.getElementById(ref.value);
}
if (!top.buscarElemento) {
  top.buscarElemento = buscarElemento;
}

function ddHandler(name, no) {
  return function(e) {
    var f = window[name + no];
    if (f) f(e);
  };
}

function ddInit() {
  var i, ref, el;
  for (i = 0; i < colSourceNames.length; i++) {
    ref = colSourceNames[i];
    el = buscarElemento(ref);
    if (!el) continue;
    el.draggable = true;
    el.addEventListener('dragstart', ddHandler('ie_dragStart', ref.handlerNo));
    el.addEventListener('dragend', ddHandler('ie_dragEnd', ref.handlerNo));
  }
  for (i = 0; i < colTargetNames.length; i++) {
    ref = colTargetNames[i];
    el = buscarElemento(ref);
    if (!el) continue;
    el.addEventListener('dragenter', ddHandler('ie_dragEnter', ref.handlerNo));
    el.addEventListener('dragover', ddHandler('ie_dragOver', ref.handlerNo));
    el.addEventListener('dragleave', ddHandler('ie_dragExit', ref.handlerNo));
    el.addEventListener('drop', ddHandler('ie_drop', ref.handlerNo));
  }
}
window.addEventListener('load', ddInit);
