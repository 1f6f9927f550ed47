[Questions]
Number=3
Porog=60
Theme=География
[1]
Vopros=Столица России?
TrueOtvet=2,
Ball=2
Otvety=Киев#Москва#Минск#
[2]
Vopros=Какие из этих рек текут в Европе?
TrueOtvet=1,3,
Ball=3
Otvety=Волга#Амазонка#Дунай#Нил#
[3]
Vopros=Самый большой океан?
TrueOtvet=1,
Ball=1
Otvety=Тихий#Атлантический#Индийский#
[4]
Vopros=Самая высокая гора мира?
TrueOtvet=3,
Ball=2
Otvety=Эльбрус#Монблан#Эверест#